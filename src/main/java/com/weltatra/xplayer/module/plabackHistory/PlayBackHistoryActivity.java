/*
 * Shows videos whose playTime is above zero, loaded with LitePal and grouped into four buckets by
 * how long ago they were played, and lets the user select entries and clear them from history.
 * loadHistory wraps each video in an EditHistoryBean, fills the four list fields and hands the
 * same list objects to PlayHistoryBackAdapter. The adapter reports per-item selection back through
 * PlayHistoryInf, which keeps hasSelection, allSelected and the list references in step. The
 * title-bar icon toggles edit mode, the right button selects or deselects every entry, and the
 * left button sets playTime to 0 for selected videos, drops them from the lists and refreshes the
 * adapter.
 */
package com.weltatra.xplayer.module.plabackHistory;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.databinding.ActivityPlayHistoryBinding;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class PlayBackHistoryActivity extends BaseActivity<ActivityPlayHistoryBinding> {
    /**
     * Created only in loadHistory when at least one video has history, so it stays null on the
     * empty screen; the edit toggle checks for that before forwarding edit mode.
     */
    private PlayHistoryBackAdapter adapter;
    /**
     * Flipped by the title-bar icon; decides that icon, whether editLayout is shown and the
     * adapter's edit mode.
     */
    private boolean editMode = false;
    /**
     * True while at least one entry is selected, set by the adapter callback or by select-all; the
     * delete button does nothing while it is false.
     */
    private boolean hasSelection = false;
    /**
     * Picks which branch the right button runs; the adapter sets it through setButtonText and each
     * right-button click flips it at the end.
     */
    private boolean allSelected = false;
    /**
     * Raw lists whose items are EditHistoryBean and are cast on every read; the adapter can swap
     * these references through onSelectionChanged.
     */
    private List within1DayList;
    private List within2DaysList;
    private List withinWeekList;
    private List olderList;

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Status bar gets dark icons on the main_bg colour, and fitsSystemWindows keeps the layout
        // below it.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.main_bg)
                .init();
        // An optional "title" extra replaces the default heading; a missing or empty extra falls
        // back to the playback history string.
        String title = getIntent().getStringExtra("title");
        binding.titleBar.titleBack.setOnClickListener(this::closeActivity);
        binding.titleBar.titleText.setText(TextUtils.isEmpty(title) ? getString(R.string.playback_history) : title);
        binding.titleBar.rightTitle.setVisibility(View.VISIBLE);
        // The icon starts in its non-edit state to match editMode being false.
        binding.titleBar.rightTitle.setImageResource(R.drawable.list_no_edit);
        binding.titleBar.rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles edit mode; the adapter null check covers the empty-history
                // screen, where no adapter is created.
                editMode = !editMode;
                binding.titleBar.rightTitle.setImageResource(editMode ? R.drawable.list_edit : R.drawable.list_no_edit);
                binding.editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
                if (adapter != null) {
                    adapter.setEditMode(editMode);
                }
            }
        });
        binding.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasSelection is kept current by the adapter listener and the select-all button,
                // so an empty selection makes this click a no-op.
                if (!hasSelection) {
                    return;
                }
                // Selected entries are removed from the history by resetting their play time
                List<EditHistoryBean> selectedDataList = new ArrayList<>();
                for (int i = 0; i < within1DayList.size(); i++) {
                    if (((EditHistoryBean) within1DayList.get(i)).selected) {
                        VideoBean videoBean = ((EditHistoryBean) within1DayList.get(i)).video;
                        ContentValues valuesToUpdate = new ContentValues();
                        valuesToUpdate.put("playTime", 0);
                        // The row is updated by id rather than deleted; with playTime at 0 the
                        // playTime > 0 query in loadHistory no longer returns it.
                        LitePal.update(VideoBean.class, valuesToUpdate, videoBean.getId());
                        selectedDataList.add((EditHistoryBean) within1DayList.get(i));
                    }
                }
                // EditHistoryBean does not override equals, so removeAll drops exactly these
                // wrapper instances.
                within1DayList.removeAll(selectedDataList);
                selectedDataList.clear();
                // The same update-then-remove pass repeats for the two-day, week and older
                // buckets.
                for (int i = 0; i < within2DaysList.size(); i++) {
                    if (((EditHistoryBean) within2DaysList.get(i)).selected) {
                        VideoBean videoBean = ((EditHistoryBean) within2DaysList.get(i)).video;
                        ContentValues valuesToUpdate = new ContentValues();
                        valuesToUpdate.put("playTime", 0);
                        LitePal.update(VideoBean.class, valuesToUpdate, videoBean.getId());
                        selectedDataList.add((EditHistoryBean) within2DaysList.get(i));
                    }

                }
                within2DaysList.removeAll(selectedDataList);
                selectedDataList.clear();
                for (int i = 0; i < withinWeekList.size(); i++) {
                    if (((EditHistoryBean) withinWeekList.get(i)).selected) {
                        VideoBean videoBean = ((EditHistoryBean) withinWeekList.get(i)).video;
                        ContentValues valuesToUpdate = new ContentValues();
                        valuesToUpdate.put("playTime", 0);
                        LitePal.update(VideoBean.class, valuesToUpdate, videoBean.getId());
                        selectedDataList.add((EditHistoryBean) withinWeekList.get(i));
                    }
                }
                withinWeekList.removeAll(selectedDataList);
                selectedDataList.clear();
                for (int i = 0; i < olderList.size(); i++) {
                    if (((EditHistoryBean) olderList.get(i)).selected) {
                        VideoBean videoBean = ((EditHistoryBean) olderList.get(i)).video;
                        ContentValues valuesToUpdate = new ContentValues();
                        valuesToUpdate.put("playTime", 0);
                        LitePal.update(VideoBean.class, valuesToUpdate, videoBean.getId());
                        selectedDataList.add((EditHistoryBean) olderList.get(i));
                    }
                }
                olderList.removeAll(selectedDataList);
                selectedDataList.clear();

                // After deleting the last entries the screen switches to the empty view and hides
                // the edit controls, the same layout loadHistory shows when the query finds
                // nothing.
                if (within1DayList.size() + within2DaysList.size() + withinWeekList.size() + olderList.size() == 0) {
                    binding.playHistoryRv.setVisibility(View.GONE);
                    binding.editLayout.setVisibility(View.GONE);
                    binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
                    binding.titleBar.rightTitle.setVisibility(View.GONE);
                }
                adapter.updateData(within1DayList, within2DaysList, withinWeekList, olderList);
                // Nothing remains selected, so the delete button goes back to its grey background
                // and later clicks return early.
                binding.leftBtn.setBackground(getDrawable(R.drawable.shape_c0c1cc_r_10));
                hasSelection = false;
            }
        });
        binding.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not everything is selected, every bean in all four buckets is marked;
                // otherwise every mark is cleared.
                if (!allSelected) {
                    adapter.setSelectAllOn(true);
                    // The adapter is kept in edit mode in both branches.
                    adapter.setEditMode(true);
                    hasSelection = true;
                    // The flags are set on bean objects the adapter also holds, and updateData
                    // then redraws with them.
                    for (int i = 0; i < within1DayList.size(); i++) {
                        ((EditHistoryBean) within1DayList.get(i)).selected = true;
                    }
                    for (int i = 0; i < within2DaysList.size(); i++) {
                        ((EditHistoryBean) within2DaysList.get(i)).selected = true;
                    }
                    for (int i = 0; i < withinWeekList.size(); i++) {
                        ((EditHistoryBean) withinWeekList.get(i)).selected = true;
                    }
                    for (int i = 0; i < olderList.size(); i++) {
                        ((EditHistoryBean) olderList.get(i)).selected = true;
                    }
                    adapter.updateData(within1DayList, within2DaysList, withinWeekList, olderList);
                    // Everything is now selected, so the delete button takes its active background
                    // and the label offers deselect_all.
                    binding.leftBtn.setBackground(getDrawable(R.drawable.bg_dialog_more_btn_close));
                    binding.rightBtn.setText(getString(R.string.deselect_all));
                } else {
                    adapter.setSelectAllOn(false);
                    adapter.setEditMode(true);
                    hasSelection = false;
                    for (int i = 0; i < within1DayList.size(); i++) {
                        ((EditHistoryBean) within1DayList.get(i)).selected = false;
                    }
                    for (int i = 0; i < within2DaysList.size(); i++) {
                        ((EditHistoryBean) within2DaysList.get(i)).selected = false;
                    }
                    for (int i = 0; i < withinWeekList.size(); i++) {
                        ((EditHistoryBean) withinWeekList.get(i)).selected = false;
                    }
                    for (int i = 0; i < olderList.size(); i++) {
                        ((EditHistoryBean) olderList.get(i)).selected = false;
                    }
                    adapter.updateData(within1DayList, within2DaysList, withinWeekList, olderList);
                    binding.leftBtn.setBackground(getDrawable(R.drawable.shape_c0c1cc_r_10));
                    binding.rightBtn.setText(getString(R.string.select_all));
                }
                // Flipped after either branch, so the next tap does the opposite.
                allSelected = !allSelected;
            }
        });
        attachScrollListener(binding.titleBar.titleBarLayout, binding.playHistoryRv);
        // Runs after all listeners are set up; it is what creates the adapter.
        loadHistory();
    }

    private void loadHistory() {
        // Only videos with a positive playTime count as history; playTime is compared with
        // currentTimeMillis below, so it is read as milliseconds.
        List<VideoBean> allVideoList = LitePal.where("playTime > 0").find(VideoBean.class);
        // With no history the list, edit bar and edit icon are hidden and the empty view is shown;
        // the four lists and the adapter are left unset.
        if (allVideoList.isEmpty()) {
            binding.playHistoryRv.setVisibility(View.GONE);
            binding.editLayout.setVisibility(View.GONE);
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
            binding.titleBar.rightTitle.setVisibility(View.GONE);
        } else {
            // Read once so every video is measured against the same moment.
            long time = System.currentTimeMillis();
            within1DayList = new ArrayList();
            within2DaysList = new ArrayList();
            withinWeekList = new ArrayList();
            olderList = new ArrayList();
            // Group by time since last play: 1 day, 2 days, 7 days, older
            for (int i = 0; i < allVideoList.size(); i++) {
                long timeDifference = time - allVideoList.get(i).getPlayTime();
                VideoBean video = allVideoList.get(i);
                // Bounds are inclusive: 86,400,000 ms is 24 hours, 172,800,000 is 48 hours and
                // 604,800,000 is 7 days. Played 30 hours ago gives 108,000,000, above the first
                // bound but within the second, so it lands in within2DaysList; a playTime later
                // than now gives a negative difference and lands in the first bucket.
                if (timeDifference <= 86400000) {
                    within1DayList.add(new EditHistoryBean(video));
                } else if (timeDifference <= 172800000) {
                    within2DaysList.add(new EditHistoryBean(video));
                } else if (timeDifference <= 604800000) {
                    withinWeekList.add(new EditHistoryBean(video));
                } else {
                    olderList.add(new EditHistoryBean(video));
                }
            }
            // The adapter receives these same list objects, so selection flags set here or in the
            // adapter are seen by both.
            adapter = new PlayHistoryBackAdapter(PlayBackHistoryActivity.this, within1DayList, within2DaysList, withinWeekList, olderList);
            binding.playHistoryRv.setAdapter(adapter);
            adapter.setListener(new PlayHistoryInf() {
                @Override
                public void setButtonIcon(Drawable drawable, boolean isSelected) {
                    binding.leftBtn.setBackground(drawable);
                    hasSelection = isSelected;
                }

                @Override
                public void setButtonText(String text, boolean isSelected) {
                    allSelected = isSelected;
                    binding.rightBtn.setText(text);
                }

                @Override
                public void onSelectionChanged(List within1Day, List within2Days, List withinWeek, List older) {
                    within1DayList = within1Day;
                    within2DaysList = within2Days;
                    withinWeekList = withinWeek;
                    olderList = older;
                }
            });
        }
    }

    /**
     * Bound as a method reference to the back arrow.
     */
    private void closeActivity(View view) {
        finish();
    }

    @Override
    public ActivityPlayHistoryBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPlayHistoryBinding.inflate(inflater);
    }
}
