/*
 * Shows the playback history as one RecyclerView list split into four groups: today, yesterday,
 * this week and earlier. Each non-empty group gets a title row followed by its video rows. A flat
 * adapter position is mapped back to a group and index by adding up group spans, where a span is
 * the group's items plus one header. getItemViewType, onBindViewHolder and getItemCount all use
 * this same arithmetic. allVideos mirrors the groups in the same order and is handed to the player
 * when a row is opened. In edit mode the row icon toggles each entry's selected flag and reports
 * button state and the four lists to a PlayHistoryInf; otherwise it opens a more menu of playlist,
 * play, subscribe, share, rename, delete and info actions.
 */
package com.weltatra.xplayer.module.plabackHistory;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.dialog.VideoCommonDialog;
import com.weltatra.xplayer.dialog.VideoInfoDialog;
import com.weltatra.xplayer.dialog.VideoMoreDialog;
import com.weltatra.xplayer.module.select.AddPlaylistDialog;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.InputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

/**
 * The four group lists are raw Lists whose elements are cast to EditHistoryBean wherever they are
 * read, so any other element type fails with ClassCastException.
 */
public class PlayHistoryBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; a position is a title only when it is one of
     * the group start offsets collected in separators.
     */
    private final int titleViewType = 100001;
    private final int itemViewType = 100002;
    /**
     * The more-menu actions cast this to AppCompatActivity to reach its fragment manager, so the
     * adapter must be created with such an activity.
     */
    private Context context;
    private List todayList = new ArrayList();
    private List yesterdayList = new ArrayList();
    private List thisWeekList = new ArrayList();
    private List earlierList = new ArrayList();
    /**
     * Called without a null check from the edit-mode tap handler, so setListener must run before
     * selection taps can happen.
     */
    PlayHistoryInf listener;
    /**
     * Switches the row icon between selection and more-menu behaviour and changes margins and
     * header padding; setEditMode changes it and redraws every row.
     */
    private boolean editMode;
    private boolean selectAllOn;
    /**
     * Videos of all groups in display order, used as the playlist when a row is opened. It is
     * rebuilt by the constructor and updateData, and a deleted video is removed from it.
     */
    List<VideoBean> allVideos = new ArrayList<>();

    /**
     * Keeps the caller's list objects rather than copies, so removals done by the delete action
     * also change the caller's lists. allVideos is filled in the order today, yesterday, this
     * week, earlier, which is the row order with the headers left out.
     */
    public PlayHistoryBackAdapter(Context context, List todayList, List yesterdayList, List thisWeekList, List earlierList) {
        this.context = context;
        this.todayList = todayList;
        this.yesterdayList = yesterdayList;
        this.thisWeekList = thisWeekList;
        this.earlierList = earlierList;

        for (int i = 0; i < todayList.size(); i++) {
            allVideos.add(((EditHistoryBean) todayList.get(i)).video);
        }
        for (int i = 0; i < yesterdayList.size(); i++) {
            allVideos.add(((EditHistoryBean) yesterdayList.get(i)).video);
        }
        for (int i = 0; i < thisWeekList.size(); i++) {
            allVideos.add(((EditHistoryBean) thisWeekList.get(i)).video);
        }
        for (int i = 0; i < earlierList.size(); i++) {
            allVideos.add(((EditHistoryBean) earlierList.get(i)).video);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 对itemView进行布局
        if (viewType == titleViewType) {
            // attachToRoot is false because RecyclerView adds the returned view to itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_play_history_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_video_single_line, parent, false);
            return new PlayHistoryViewHolder(view);
        }
    }

    @SuppressLint({"ResourceType", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each span is the item count plus one header, or zero for an empty group; for example
        // today 2, yesterday 0 and this week 3 give spans 3, 0 and 4.
        int todaySize = todayList.size() == 0 ? 0 : todayList.size() + 1;
        int yesterdaySize = yesterdayList.size() == 0 ? 0 : yesterdayList.size() + 1;
        int thisWeekSize = thisWeekList.size() == 0 ? 0 : thisWeekList.size() + 1;
        int earlierSize = earlierList.size() == 0 ? 0 : earlierList.size() + 1;
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titlViewHolder = (TitleViewHolder) holder;
            String earlier = context.getString(R.string.earlier);
            String today = context.getString(R.string.today);
            String yesterday = context.getString(R.string.yesterday);
            String thisWeek = context.getString(R.string.this_week);
            // Headers are matched from the last group backwards, because an empty group starts at
            // the same offset as the next group. Checking the later group first makes that shared
            // offset resolve to the group that is actually shown. Example: today empty, yesterday
            // 2 items, this week empty gives todaySize 0 and yesterdaySize 3. Position 0 fails
            // both checks against 3, matches todaySize 0, and gets the yesterday title.
            if (position == yesterdaySize + todaySize + thisWeekSize) {
                titlViewHolder.titleText.setText(earlier);
            } else if (position == yesterdaySize + todaySize) {
                titlViewHolder.titleText.setText(thisWeek);
            } else if (position == todaySize) {
                titlViewHolder.titleText.setText(yesterday);
            } else {
                titlViewHolder.titleText.setText(today);
            }
            // Padding is set in both branches so a recycled header never keeps the other mode's
            // indent.
            if (editMode) {
                titlViewHolder.titleText.setPadding(ConvertUtils.dp2px(0.0f), 0, 0, 0);
            } else {
                titlViewHolder.titleText.setPadding(ConvertUtils.dp2px(4.0f), 0, 0, 0);
            }
        } else {
            //一个标题分四个部分写，依次绑定
            EditHistoryBean item;
            // The extra minus one skips the group's own header. With today 2 items (span 3) and
            // yesterday 1 item (span 2), position 4 fails position < 3 and passes position < 5. It
            // reads yesterdayList.get(4 - 3 - 1), which is index 0.
            if (position < todaySize) {
                item = (EditHistoryBean) todayList.get(position - 1);
            } else if (position < yesterdaySize + todaySize) {
                item = (EditHistoryBean) yesterdayList.get(position - todaySize - 1);
            } else if (position < thisWeekSize + yesterdaySize + todaySize) {
                item = (EditHistoryBean) thisWeekList.get(position - todaySize - yesterdaySize - 1);
            } else {
                item = (EditHistoryBean) earlierList.get(position - todaySize - yesterdaySize - thisWeekSize - 1);
            }
            PlayHistoryViewHolder playHistoryViewHolder = (PlayHistoryViewHolder) holder;
            GlideUtils.loadImageWithFallback(item.video.getPreviewImagePath(), R.drawable.item_video_icon, playHistoryViewHolder.thumbnail);
            // Duration and position are both divided by 1000 before use, so a duration of 90500
            // and a position of 45000 give max 90 and progress 45.
            if (item.video.getPlayTime() > 0 || item.video.getPosition() > 0) {
                playHistoryViewHolder.progressBar.setVisibility(View.VISIBLE);
                playHistoryViewHolder.progressBar.setMax((int) (item.video.getDuration() / 1000)); //读取视频总时长
                playHistoryViewHolder.progressBar.setProgress((int) (item.video.getPosition() / 1000)); //读取视频当前播放位置
            } else {
                // Progress is reset before hiding so a recycled row does not keep the old value.
                playHistoryViewHolder.progressBar.setProgress(0);
                playHistoryViewHolder.progressBar.setVisibility(View.GONE);
            }

            playHistoryViewHolder.durationText.setText(DateTimeUtils.formatMillisAsClock(item.video.getDuration()));
            playHistoryViewHolder.mainTitleText.setText(item.video.getFileName());
            // The label uses the smaller side, so 1920 by 1080 shows "1080P | " before the size; a
            // zero side leaves only the formatted size.
            int videoSize = item.video.getHeight() > item.video.getWidth() ? item.video.getWidth() : item.video.getHeight();
            if (videoSize == 0) {
                playHistoryViewHolder.subTitleText.setText(CommonUtils.formatFileSize(item.video.getSize()));
            } else {
                playHistoryViewHolder.subTitleText.setText(videoSize + "P | " + CommonUtils.formatFileSize(item.video.getSize()));
            }

            // The margin is rewritten in both branches because rows are recycled between modes: 12
            // dp with the select icon shown, 16 dp without.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playHistoryViewHolder.imageContainer.getLayoutParams();
            if (editMode) {
                playHistoryViewHolder.selectIcon.setVisibility(View.VISIBLE);
                playHistoryViewHolder.selectIcon.setImageResource(item.selected ? R.drawable.select_icon : R.drawable.unselect_icon);
                marginLayoutParams.leftMargin = ConvertUtils.dp2px(12.0f);
                playHistoryViewHolder.imageContainer.setLayoutParams(marginLayoutParams);
            } else {
                playHistoryViewHolder.selectIcon.setVisibility(View.INVISIBLE);
                marginLayoutParams.leftMargin = ConvertUtils.dp2px(16.0f);
                playHistoryViewHolder.imageContainer.setLayoutParams(marginLayoutParams);
            }

            //item点击事件，跳转播放页
            holder.itemView.setOnClickListener(v -> {
                jumpToVideo(item, holder, v);
            });

            //更多按钮：非编辑模式弹出更多菜单，编辑模式切换选中状态
            playHistoryViewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode the icon opens the more menu; in edit mode it flips the
                    // entry's selected flag and updates the host's button.
                    if (!editMode) {
                        //显示更多弹框
                        showMoreDialog(item.video, position);
                    } else {
                        // Deselecting scans all four groups for any entry still selected. Only
                        // when none remains does the button icon switch to the inactive shape with
                        // false. The text always returns to select all, since at least this entry
                        // is now unselected.
                        if (item.selected) {
                            // 当前item已经高亮选中
                            item.selected = false;  // 设置为未选中
                            boolean CheckSelect = false;
                            for (int i = 0; i < todayList.size(); i++) {
                                if (((EditHistoryBean) todayList.get(i)).selected) {
                                    CheckSelect = true;
                                }
                            }
                            for (int i = 0; i < yesterdayList.size(); i++) {
                                if (((EditHistoryBean) yesterdayList.get(i)).selected) {
                                    CheckSelect = true;
                                }
                            }
                            for (int i = 0; i < thisWeekList.size(); i++) {
                                if (((EditHistoryBean) thisWeekList.get(i)).selected) {
                                    CheckSelect = true;
                                }
                            }
                            for (int i = 0; i < earlierList.size(); i++) {
                                if (((EditHistoryBean) earlierList.get(i)).selected) {
                                    CheckSelect = true;
                                }
                            }
                            if (!CheckSelect) {
                                listener.setButtonIcon(context.getDrawable(R.drawable.shape_c0c1cc_r_10),false);
                            }
                            listener.setButtonText(context.getString(R.string.select_all),false);
                        } else {
                            //当前item未高亮选中
                            selectAllOn = true;
                            item.selected = !item.selected; // 设置为选中
                            listener.setButtonIcon(context.getDrawable(R.drawable.bg_dialog_more_btn_close),true);
                            boolean CheckSelect = false;
                            for (int i = 0; i < todayList.size(); i++) {
                                if (!((EditHistoryBean) todayList.get(i)).selected) {
                                    CheckSelect = true;
                                }
                            }
                            for (int i = 0; i < yesterdayList.size(); i++) {
                                if (!((EditHistoryBean) yesterdayList.get(i)).selected) {
                                    CheckSelect = true;
                                }
                            }
                            for (int i = 0; i < thisWeekList.size(); i++) {
                                if (!((EditHistoryBean) thisWeekList.get(i)).selected) {
                                    CheckSelect = true;
                                }
                            }
                            for (int i = 0; i < earlierList.size(); i++) {
                                if (!((EditHistoryBean) earlierList.get(i)).selected) {
                                    CheckSelect = true;
                                }
                            }
                            if (!CheckSelect) {
                                listener.setButtonText(context.getString(R.string.deselect_all),true);
                            }
                        }
                        // position is the value captured at bind time; only that row is redrawn.
                        // The listener then receives the four lists with their updated flags.
                        notifyItemChanged(position);
                        listener.onSelectionChanged(todayList,yesterdayList,thisWeekList,earlierList);
                    }
                }
            });
        }
    }

    //item点击事件，跳转播放页
    private void jumpToVideo(EditHistoryBean item, RecyclerView.ViewHolder holder, View v) {
        int startIndex = 0;
        for (int i = 0; i < allVideos.size(); i++) {
            if (allVideos.get(i).getId() == item.video.getId()) {
                startIndex = i;
            }
        }
        JumpUtils.playVideoList(holder.itemView.getContext(), allVideos, startIndex, false);
    }

    /**
     * Each option code selects one action. Actions that change data write to the LitePal table
     * first and then to the in-memory VideoBean, which is the same object held by the group entry,
     * so the shown list matches the stored row.
     */
    private void showMoreDialog(VideoBean item, int position) {
        VideoMoreDialog moreDialog = new VideoMoreDialog(item);
        moreDialog.setOnMoreChangeListener(new OnVideoListDialogChangeListener() {
            @Override
            public void onOptionSelected(int option) {
                switch (option) {
                    // Opens the playlist dialog with a one-item list. The more dialog is not
                    // dismissed in this case.
                    case 0:
                        DataCollectionTool.reportClick("video_play_list_remove");
                        List<VideoBean> videoBeans = new ArrayList<>();
                        videoBeans.add(item);
                        AddPlaylistDialog addPlaylistDialog = new AddPlaylistDialog(videoBeans);
                        addPlaylistDialog.show(((AppCompatActivity) context)
                                .getSupportFragmentManager(), "");
                        break;
                    case 1:
                        moreDialog.dismiss();
                        // Same id-to-index lookup as jumpToVideo, but the player is started with
                        // the flag true.
                        int startIndex = 0;
                        for (int i = 0; i < allVideos.size(); i++) {
                            if (allVideos.get(i).getId() == item.getId()) {
                                startIndex = i;
                            }
                        }
                        JumpUtils.playVideoList(context, allVideos, startIndex, true);
                        break;
                    case 2:
                        item.getSubscribe();
                        DataCollectionTool.reportClick("video_play_list_collect");
                        // Sets subscribe to 1 only in the row with this id, then mirrors the value
                        // on the bean.
                        ContentValues values = new ContentValues();
                        values.put("subscribe", 1);
                        LitePal.update(VideoBean.class, values, item.getId());
                        item.setSubscribe(1);
                        moreDialog.dismiss();
                        break;
                    case 8:
                        DataCollectionTool.reportClick("video_play_list_un_collect");
                        // Reverses the subscribe option, writing 0 to the row and to the bean.
                        ContentValues valuesUnsub = new ContentValues();
                        valuesUnsub.put("subscribe", 0);
                        LitePal.update(VideoBean.class, valuesUnsub, item.getId());
                        item.setSubscribe(0);
                        moreDialog.dismiss();
                        break;
                    case 3:
                        moreDialog.dismiss();
                        // Any exception while sharing is reduced to a short toast.
                        try {
                            CommonUtils.shareFile(context, item.getPath(), item.getFormat());
                        } catch (Exception e) {
                            ToastUtils.showShort("操作出错");
                        }
                        break;
                    case 4: {
                        moreDialog.dismiss();
                        InputDialog inputDialog = new InputDialog(context);
                        inputDialog.setDefaults(context.getString(R.string.dialog_more_text_rename),
                                context.getString(R.string.dialog_more_text_rename_tips), new InputDialog.InputDialogClickListener() {
                                    @Override
                                    public void onConfirm(String newName) {
                                        DataCollectionTool.reportClick("video_play_list_rename");
                                        // The new name is stored on the bean and saved by id. A
                                        // full redraw is used because the renamed bean may sit in
                                        // any group.
                                        item.setFileName(newName);
                                        item.update(item.getId());
                                        notifyDataSetChanged();
                                        inputDialog.dismiss();
                                        YToast.showSuccess(context.getResources().getString(R.string.rename_success));
                                    }
                                });
                        inputDialog.show();
                    }
                    break;
                    case 5:
                        moreDialog.dismiss();
                        VideoCommonDialog migrateDialog = new VideoCommonDialog(context.getString(R.string.dialog_text_delete_video),
                                context.getString(R.string.dialog_text_delete_video_tips), false);
                        migrateDialog.setMoreChangeListener(new OnVideoListDialogChangeListener() {
                            @Override
                            public void onOptionSelected(int option) {
                                DataCollectionTool.reportClick("video_play_list_delete");
                                // Kept in a local so the matches below do not depend on the bean's
                                // state after item.delete().
                                long id = item.getId();
                                item.delete();

                                // The file on disk is removed only when the bean has a non-empty
                                // source; the boolean result of File.delete is not checked.
                                if (!TextUtils.isEmpty(item.getSource())) {
                                    File file = new File(item.getPath());
                                    file.delete();
                                }
                                // Removes the entry with this id from each group list, which are
                                // the caller's lists, and redraws after every step of the loop.
                                for (int i = 0; i < todayList.size(); i++) {
                                    if (((EditHistoryBean) todayList.get(i)).video.getId() == id) {
                                        todayList.remove(todayList.get(i));
                                    }
                                    notifyDataSetChanged();
                                }

                                for (int i = 0; i < yesterdayList.size(); i++) {
                                    if (((EditHistoryBean) yesterdayList.get(i)).video.getId() == id) {
                                        yesterdayList.remove(yesterdayList.get(i));
                                    }
                                    notifyDataSetChanged();
                                }

                                for (int i = 0; i < thisWeekList.size(); i++) {
                                    if (((EditHistoryBean) thisWeekList.get(i)).video.getId() == id) {
                                        thisWeekList.remove(thisWeekList.get(i));
                                    }
                                    notifyDataSetChanged();
                                }

                                for (int i = 0; i < earlierList.size(); i++) {
                                    if (((EditHistoryBean) earlierList.get(i)).video.getId() == id) {
                                        earlierList.remove(earlierList.get(i));
                                    }
                                    notifyDataSetChanged();
                                }

                                // Walks backwards so each removal shifts only indices that were
                                // already checked, and every duplicate id is removed.
                                for (int i = allVideos.size() - 1; i >= 0; i--) {
                                    if (allVideos.get(i).getId() == id) {
                                        allVideos.remove(i);
                                    }
                                }
                            }
                        });
                        migrateDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "DelVideoCommonDialog");
                        break;
                    case 6:
                        DataCollectionTool.reportClick("video_play_list_file_position");
                        moreDialog.dismiss();
                        // Shows the file details dialog for this video.
                        VideoInfoDialog infoDialog = new VideoInfoDialog(item);
                        infoDialog.show(((AppCompatActivity) context)
                                        .getSupportFragmentManager(),
                                "videoInfoDialog");
                        break;
                }
            }
        });
        moreDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "VideoListMoreDialog");
    }

    /**
     * Rebuilds separators from the four group start offsets on every call. Offsets shared by empty
     * groups collapse in the HashSet, and an offset equal to the item count matches no row.
     * Example: today 2, yesterday 0, this week 1, earlier 0 gives offsets 0, 3, 3 and 5. The set
     * becomes {0, 3, 5}, so rows 0 and 3 are titles and 5 is past the last row.
     */
    @Override
    public int getItemViewType(int position) {
        int todaySize = todayList.size() == 0 ? 0 : todayList.size() + 1;
        int yesterdaySize = yesterdayList.size() == 0 ? 0 : yesterdayList.size() + 1;
        int thisWeekSize = thisWeekList.size() == 0 ? 0 : thisWeekList.size() + 1;
        separators = new HashSet<>();
        separators.add(0); //第一项必为分组头部
        separators.add(todaySize);  //根据前面的组的长度，设置接下来的分组头部下标
        separators.add(yesterdaySize + todaySize);
        separators.add(yesterdaySize + todaySize + thisWeekSize);
        boolean isTitleViewType = false;
        for (Integer value : separators) {   //遍历记录的分组位置下标值，是的话就是true
            // The Integer is unboxed, so this is a numeric comparison.
            if (value == position) {
                isTitleViewType = true;
            }
        }
        if (isTitleViewType) {       //如果是true就传分组头部ViewType
            return titleViewType;
        } else {
            return itemViewType;
        }
    }

    /**
     * Written and read only inside getItemViewType.
     */
    private Set<Integer> separators;    //标记分段位置

    @Override
    public int getItemCount() { //返回的是所有条目总数
        return (todayList.size() == 0 ? 0 : todayList.size() + 1) +
                (yesterdayList.size() == 0 ? 0 : yesterdayList.size() + 1) +
                (thisWeekList.size() == 0 ? 0 : thisWeekList.size() + 1) +
                (earlierList.size() == 0 ? 0 : earlierList.size() + 1);
    }

    /**
     * Replaces the four list references and rebuilds allVideos in group order before redrawing.
     * Without the rebuild, opening a row would play a stale list.
     */
    public void updateData(List todayList, List yesterdayList, List thisWeekList, List earlierList) {
        this.todayList = todayList;
        this.yesterdayList = yesterdayList;
        this.thisWeekList = thisWeekList;
        this.earlierList = earlierList;
        allVideos.clear();
        for (int i = 0; i < todayList.size(); i++) {
            allVideos.add(((EditHistoryBean) todayList.get(i)).video);
        }
        for (int i = 0; i < yesterdayList.size(); i++) {
            allVideos.add(((EditHistoryBean) yesterdayList.get(i)).video);
        }
        for (int i = 0; i < thisWeekList.size(); i++) {
            allVideos.add(((EditHistoryBean) thisWeekList.get(i)).video);
        }
        for (int i = 0; i < earlierList.size(); i++) {
            allVideos.add(((EditHistoryBean) earlierList.get(i)).video);
        }
        notifyDataSetChanged();
    }

    /**
     * A full redraw is needed because icons, margins and header padding all depend on this flag.
     */
    public void setEditMode(boolean enabled) {
        editMode = enabled;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; no row is redrawn.
     */
    public void setSelectAllOn(boolean on) {
        selectAllOn = on;
    }

    public void setListener(PlayHistoryInf inf) {
        listener = inf;
    }
}
