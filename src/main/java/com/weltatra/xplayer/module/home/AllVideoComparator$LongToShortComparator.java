package com.weltatra.xplayer.module.home;

import com.weltatra.xplayer.bean.VideoBean;

import java.util.Comparator;

/**
 * Sorts by duration, longest first. Subtracting o1 from o2 gives descending order.
 */
public class AllVideoComparator$LongToShortComparator implements Comparator<VideoBean> {
    @Override
    public int compare(VideoBean o1, VideoBean o2) {
        return (int) (o2.getDuration()-o1.getDuration());
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
