/*
 * Callbacks the history adapter uses on edit-mode taps to set the select-all button's icon and
 * text and pass the group lists.
 */
package com.weltatra.xplayer.module.plabackHistory;

import android.graphics.drawable.Drawable;

import java.util.List;

public interface PlayHistoryInf {
    void setButtonIcon(Drawable drawable,boolean isSelected);
    void setButtonText(String text,boolean isSelected);
    void onSelectionChanged(List todayList, List yesterdayList, List thisWeekList, List earlierList);
}
