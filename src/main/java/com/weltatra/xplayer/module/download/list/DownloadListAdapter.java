/*
 * Backs a RecyclerView that shows an optional header row for in-progress download tasks, followed
 * by one row per finished video, with some rows starting a date section. The constructor and
 * setVideos sort the videos into eleven age lists through groupVideosByDate. onBindViewHolder
 * gives a row a section title only when its video is element 0 of one of those lists. Selection
 * and swipe-open state live on each VideoBean's own fields. Every edit to the video list regroups
 * before notifying, so titles match the data. A registered DownloadListInf is told when selection
 * changes and when videos are deleted.
 */
package com.weltatra.xplayer.module.download.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener;
import com.weltatra.xplayer.dialog.VideoDeleteDialog;
import com.weltatra.xplayer.download.DownloadManager;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;
import com.weltatra.xplayer.widget.ScrollDeleteLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Age buckets filled by groupVideosByDate. Each keeps videos in the order they appear in
     * videos, and binding reads only element 0 of each one to decide where a section title goes.
     */
    private List todayList = new ArrayList();
    private List yesterdayList = new ArrayList();
    private List twoDaysAgoList = new ArrayList();
    private List threeDaysAgoList = new ArrayList();
    private List sevenDaysAgoList = new ArrayList();
    private List oneMonthAgoList = new ArrayList();
    private List threeMonthsAgoList = new ArrayList();
    private List sixMonthsAgoList = new ArrayList();
    private List oneYearAgoList = new ArrayList();
    private List twoYearsAgoList = new ArrayList();
    private List threeYearsAgoList = new ArrayList();

    /**
     * May stay null; every callback site checks it first.
     */
    private DownloadListInf listener;
    private List videos;
    /**
     * Row type ids. Position 0 uses the downloading type only while downloadingTasks is non-empty;
     * every other row is a finished video.
     */
    private final int viewTypeDownloading = 10001;
    private final int viewTypeDownloaded = 10002;
    private Context context;
    /**
     * Element 0 is the task the header shows in full; elements 1 and 2 only supply the stacked
     * thumbnails behind it.
     */
    private List downloadingTasks;
    /**
     * When true, the more icon acts as a checkbox and a tap on a row's content toggles selection
     * instead of playing the video.
     */
    private boolean selectMode;

    /**
     * Groups right away so the first bind already knows which rows carry section titles.
     */
    public DownloadListAdapter(Context context, List downloadingTasks, List videos) {
        this.context = context;
        this.downloadingTasks = downloadingTasks;
        this.videos = videos;
        groupVideosByDate();
    }
    /**
     * Asks for confirmation, then deletes one video, rebuilds the buckets, rebinds every row and
     * reports the new selection state plus the list change to the listener.
     */
    private void showDeleteDialog(final VideoBean video, final int position) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setDialogTitle(context.getString(R.string.dialog_text_delete_video))
                .setMessage(context.getString(R.string.dialog_text_delete_video_tips))
                .setCancelText(context.getString(R.string.btn_cancel))
                .setCancelOnTouchOutside(true)
                .setConfirmText(context.getString(R.string.btn_ok))
                .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // The video is removed before regrouping, so a deleted video cannot keep a
                        // bucket's first slot and with it the section title.
                        videos.remove(video);
                        video.delete();
                        groupVideosByDate();
                        notifyDataSetChanged();
                        YToast.showSuccess(context.getString(R.string.download_record_delete));

                        // Scanned over the remaining videos only. If the list is now empty the
                        // loop never runs and both flags stay true.
                        boolean allUnSlect = true;
                        boolean isSlectAll = true;

                        for (VideoBean bean : (List<VideoBean>) videos) {
                            if (bean.isSelect) {
                                allUnSlect = false;
                            } else {
                                isSlectAll = false;
                            }
                        }
                        if (listener != null) {
                            listener.onSelectionChanged(allUnSlect, isSlectAll);
                            listener.onListChanged();
                        }
                    }
                })
                .show();
    }

    /**
     * Turns a two-digit month or day field into an int, reading only the second digit when the
     * first is a zero: "07" gives 7, "12" gives 12.
     */
    private int parseDayPart(String dayPart) {
        if (dayPart.startsWith("0")) {
            return Integer.parseInt(dayPart.substring(1, 2));
        }
        return Integer.parseInt(dayPart);
    }


    /**
     * Places each video in exactly one bucket by testing the buckets from newest to oldest and
     * taking the first match. Today and yesterday go by elapsed milliseconds. The year, half-year,
     * three-month and one-month buckets compare calendar year, month and day. Anything newer than
     * a month falls back to elapsed days.
     */
    private void groupVideosByDate() {
        long currentTime = System.currentTimeMillis();
        todayList.clear();            //今天
        yesterdayList.clear();        //昨天
        twoDaysAgoList.clear();       //前天
        threeDaysAgoList.clear();
        sevenDaysAgoList.clear();
        oneMonthAgoList.clear();
        threeMonthsAgoList.clear();
        sixMonthsAgoList.clear();
        oneYearAgoList.clear();
        twoYearsAgoList.clear();
        threeYearsAgoList.clear();
        if (videos == null || videos.size() == 0) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            ((VideoBean) videos.get(i)).isLeft = false;
            long addTime = ((VideoBean) videos.get(i)).getAddTime();
            long intervalTim = currentTime - addTime;


            // Both dates are formatted in the default time zone and split into numeric fields, so
            // the calendar checks compare local dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String videoTime = sdf.format(new Date(addTime));
            String currentTimeStr = sdf.format(new Date(currentTime));

            String[] addDate = videoTime.split("-");
            String[] nowDate = currentTimeStr.split("-");

            int videoYear = Integer.parseInt(addDate[0]);
            int videMonth = parseDayPart(addDate[1]);
            int videoDay = parseDayPart(addDate[2]);

            int nowYear = Integer.parseInt(nowDate[0]);
            int nowMonth = parseDayPart(nowDate[1]);
            int nowDay = parseDayPart(nowDate[2]);
            VideoBean video = (VideoBean) videos.get(i);

            // One day is 86,400,000 ms; both products fit in an int. For example, a video added 30
            // hours ago lands in yesterdayList. A video from 2021-05-10 with today 2024-05-10 has
            // a year gap of 3, the same month and day >= day, so it goes to three years. With
            // today 2024-05-09 it fails that test and becomes two years. A video from 2023-11-20
            // with today 2024-05-20 has 12+5-11 = 6 months and day 20 >= 20, so it goes to six
            // months.
            if (intervalTim <= (24 * 60 * 60 * 1000)) {
                //今天
                todayList.add(video);
            } else if (intervalTim <= (2 * 24 * 60 * 60 * 1000)) {
                //昨天
                yesterdayList.add(video);
            } else if (nowYear - videoYear > 3
                    || ((nowYear - videoYear == 3) && (nowMonth - videMonth > 0) || (nowYear - videoYear == 3)
                    && (nowMonth - videMonth == 0) && (nowDay >= videoDay))) {
                //三年前
                threeYearsAgoList.add(video);
            } else if (nowYear - videoYear > 2
                    || ((nowYear - videoYear == 2) && (nowMonth - videMonth > 0) || (nowYear - videoYear == 2)
                    && (nowMonth - videMonth == 0) && (nowDay >= videoDay))) {
                //两年前
                twoYearsAgoList.add(video);
            } else if (nowYear - videoYear > 1
                    || ((nowYear - videoYear == 1) && (nowMonth - videMonth > 0) || (nowYear - videoYear == 1)
                    && (nowMonth - videMonth == 0) && (nowDay >= videoDay))) {
                //一年前
                oneYearAgoList.add(video);
            } else if ((nowYear - videoYear == 0 && nowMonth - videMonth > 6) ||
                    ((nowYear - videoYear == 0 && nowMonth - videMonth == 6 && nowDay >= videoDay)) ||
                    ((nowYear - videoYear == 1 && (12 + nowMonth - videMonth) > 6) ||
                            ((nowYear - videoYear == 1 && (12 + nowMonth - videMonth) == 6) && nowDay >= videoDay))
            ) {
                //半年前
                sixMonthsAgoList.add(video);
            } else if ((nowYear - videoYear == 0 && nowMonth - videMonth > 3) ||
                    (nowYear - videoYear == 0 && nowMonth - videMonth == 3 && nowDay >= videoDay) ||
                    ((nowYear - videoYear == 1 && (12 + nowMonth - videMonth > 3)) ||
                            ((nowYear - videoYear == 1 && (12 + nowMonth - videMonth == 3)) && nowDay >= videoDay))
            ) {
                //三个月前
                threeMonthsAgoList.add(video);
            } else if ((nowYear - videoYear == 0 && nowMonth - videMonth > 1) ||
                    (nowYear - videoYear == 0 && nowMonth - videMonth == 1 && nowDay >= videoDay) ||
                    ((nowYear - videoYear == 1 && (12 + nowMonth - videMonth > 1)) ||
                            ((nowYear - videoYear == 1 && (12 + nowMonth - videMonth == 1)) && nowDay >= videoDay))
            ) {
                //一个月前
                oneMonthAgoList.add(video);
            } else if (intervalTim >= 7 * 24 * 60 * 60 * 1000) {
                // Reached only once the calendar checks found less than a month. For example, a
                // video from April 1 with today April 6 (5 days) skips this bucket and goes to
                // threeDaysAgoList; one that is 2.5 days old goes to twoDaysAgoList.
                sevenDaysAgoList.add(video);
            } else if (intervalTim >= 3 * 24 * 60 * 60 * 1000) {
                //七天内
                threeDaysAgoList.add(video);
            } else {
                //三天内
                twoDaysAgoList.add(video);
            }
        }
    }

    /**
     * Flips one video and updates only its icon in place, with no rebind. It then reports whether
     * no video is selected and whether all are. For example, 3 videos with 1 selected gives
     * (false, false).
     */
    private void toggleItemSelection(VideoBean video, ImageView iv) {
        video.isSelect = !video.isSelect;
        iv.setImageResource(video.isSelect ? R.drawable.select_icon : R.drawable.unselect_icon);
        boolean allUnSlect = true;
        boolean isSlectAll = true;

        for (VideoBean bean : (List<VideoBean>) videos) {
            if (bean.isSelect) {
                allUnSlect = false;
            } else {
                isSlectAll = false;
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(allUnSlect, isSlectAll);
        }

    }

    /**
     * Shows the options sheet for one video. The delete-only option opens the confirmation dialog;
     * the other option passes the video's URL to JumpUtils.openWebUrl.
     */
    private void showMoreDialog(final VideoBean video, final int position) {
        VideoDeleteDialog deleteDialog = new VideoDeleteDialog();
        deleteDialog.setShowOptions(true);
        deleteDialog.setChangeListener(new OnVideoListDialogChangeListener() {
            @Override
            public void onOptionSelected(int menuId) {
                if (menuId == VideoDeleteDialog.Companion.getDeleteOnlyAction()) {
                    //删除本地视频
                    showDeleteDialog(video, position);
                } else if (menuId == VideoDeleteDialog.Companion.getDeleteWithFileAction()) {
                    JumpUtils.openWebUrl(context, video.getUrl());
                }
            }
        });
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        deleteDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "downloadListDeleteDialog");
    }

    @Override
    public int getItemCount() {
        // When both lists exist, a non-empty task list adds a single header row before the videos,
        // which matches getItemViewType.
        if (downloadingTasks == null && videos == null) {
            return 0;
        } else if (downloadingTasks != null && videos != null) {
            if (downloadingTasks.size() == 0) {
                return videos.size();
            } else {
                return videos.size() + 1;
            }
        } else if (downloadingTasks != null) {
            return downloadingTasks.size();
        } else {
            return videos.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while tasks exist. The header summarises all
        // tasks in one row.
        if (position == 0 && (downloadingTasks != null && downloadingTasks.size() > 0)) {
            return viewTypeDownloading;
        } else {
            return viewTypeDownloaded;
        }
    }

    /**
     * Moves the task with the same id to the front, or inserts it there. The header always
     * displays element 0, so only row 0 is refreshed, or inserted when the list was empty.
     */
    public void updateDownloadingTask(DownLoadTask task) {
        if (downloadingTasks == null) {
            downloadingTasks = new ArrayList<>();
        }
        // Read before any removal, because the notify call depends on whether row 0 was already a
        // header.
        boolean hadHeader = downloadingTasks.size() > 0;
        if (downloadingTasks.size() > 0) {
            for (int i = 0; i < downloadingTasks.size(); i++) {
                // Ids are compared with ==, and only the first matching task is removed.
                if (((DownLoadTask) downloadingTasks.get(i)).getId() == task.getId()) {
                    downloadingTasks.remove(i);
                    break;
                }
            }
        }
        downloadingTasks.add(0,task);
        if (hadHeader) notifyItemChanged(0); else notifyItemInserted(0);

    }


    /**
     * Holds the header's views. thumb3 shows task 0; thumb2 and thumb1 show tasks 1 and 2 as
     * stacked covers, each with its label view.
     */
    static class DownloadingViewHolder extends RecyclerView.ViewHolder {
        public DownloadingViewHolder(Context context, ViewGroup parent, View itemView) {
            super(itemView);

            thumb1 = itemView.findViewById(R.id.iv_image1);
            thumb2 = itemView.findViewById(R.id.iv_image2);
            thumb3 = itemView.findViewById(R.id.iv_image3);
            label1 = itemView.findViewById(R.id.iv_label1);
            label2 = itemView.findViewById(R.id.iv_label2);
            loadStatusIcon = itemView.findViewById(R.id.img_load_status);
            mainTitle = itemView.findViewById(R.id.tv_main_title);
            speedText = itemView.findViewById(R.id.download_speed);
            tasksCountText = itemView.findViewById(R.id.videos_tasks);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }

        OvalImageView thumb1;
        OvalImageView thumb2;
        OvalImageView thumb3;

        View label1;
        View label2;
        ImageView loadStatusIcon;

        MyTextView mainTitle;
        MyTextView speedText;
        MyTextView tasksCountText;
        ProgressBar progressBar;

    }

    /**
     * itemView is the swipe container. The visible row is inflated separately and handed to
     * setContentDeleteView, so its views are looked up in contentView and not in itemView.
     */
    static class DownloadedViewHolder extends RecyclerView.ViewHolder {

        ScrollDeleteLayout swipeLayout;
        ImageView thumbnail;
        ImageView moreIcon;
        ImageView labelIcon;

        MyTextView durationText;
        MyTextView titleText;
        MyTextView mainTitle;
        MyTextView subTitle;
        private final ProgressBar historyProgress;

        public DownloadedViewHolder(Context context, ViewGroup parent, View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.scrollDeleteLayout);
            // The parent is used only for layout params (attachToRoot is false); the swipe layout
            // is what hosts the view.
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_download_with_title_layout, parent, false);
            swipeLayout.setContentDeleteView(contentView);
            titleText = contentView.findViewById(R.id.item_title);
            thumbnail = contentView.findViewById(R.id.iv_image);
            labelIcon = contentView.findViewById(R.id.iv_label);
            // Hidden once here; bind never touches it again.
            labelIcon.setVisibility(View.GONE);
            moreIcon = contentView.findViewById(R.id.iv_more);
            mainTitle = contentView.findViewById(R.id.tv_main_title);
            subTitle = contentView.findViewById(R.id.tv_sub_title);
            durationText = contentView.findViewById(R.id.tv_duration);
            historyProgress = contentView.findViewById(R.id.pb_history);

        }
    }

    /**
     * Selected videos are collected first so that removing them does not change videos while it is
     * being iterated. Then each one is deleted and removed, the buckets are rebuilt and all rows
     * rebound.
     */
    public void deleteSelected() {
        List<VideoBean> deleteVideos = new ArrayList<>();
        for (VideoBean video : (List<VideoBean>) videos) {
            if (video.isSelect) {
                deleteVideos.add(video);
            }
        }

        try {
            for (VideoBean video : deleteVideos) {
                video.delete();
                videos.remove(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        groupVideosByDate();
        notifyDataSetChanged();
        // The count is the number of selected videos found, formatted into the plural message
        // resource.
        String message = String.format(context.getString(R.string.n_download_record_delete), deleteVideos.size());
        YToast.showSuccess(message);
        deleteVideos.clear();
        if (listener != null) {
            // Nothing is selected after deletion, hence (true, false).
            listener.onSelectionChanged(true, false);
            listener.onListChanged();
        }


    }

    public void setListener(DownloadListInf listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header layout depends on the task count: with 3 or more tasks both back covers and
        // labels show and bottom padding is 14dp. With 2, only the nearer cover shows and padding
        // is 7dp. With 1, no back cover shows and padding is 0.
        if (holder instanceof DownloadingViewHolder) {

            DownloadingViewHolder downloadingViewHolder = (DownloadingViewHolder) holder;
            //根据任务数量动态调整UI展示
            if (downloadingTasks.size() >= 3) {
                downloadingViewHolder.thumb1.setVisibility(View.VISIBLE);
                downloadingViewHolder.thumb2.setVisibility(View.VISIBLE);
                downloadingViewHolder.label1.setVisibility(View.VISIBLE);
                downloadingViewHolder.label2.setVisibility(View.VISIBLE);
                GlideUtils.loadImageNoCache(((DownLoadTask) downloadingTasks.get(2)).getThumbnail(), R.drawable.ic_default_cover, ((DownloadingViewHolder) holder).thumb1);
                GlideUtils.loadImageNoCache(((DownLoadTask) downloadingTasks.get(1)).getThumbnail(), R.drawable.ic_default_cover, ((DownloadingViewHolder) holder).thumb2);
                ((DownloadingViewHolder) holder).itemView.setPadding(0, 0, 0, ConvertUtils.dp2px(14));
            } else if (downloadingTasks.size() == 2) {
                downloadingViewHolder.thumb1.setVisibility(View.GONE);
                downloadingViewHolder.thumb2.setVisibility(View.VISIBLE);
                downloadingViewHolder.label1.setVisibility(View.GONE);
                downloadingViewHolder.label2.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder) holder).itemView.setPadding(0, 0, 0, ConvertUtils.dp2px(7));
                GlideUtils.loadImageNoCache(((DownLoadTask) downloadingTasks.get(1)).getThumbnail(), R.drawable.ic_default_cover, ((DownloadingViewHolder) holder).thumb2);


            } else if (downloadingTasks.size() == 1) {
                downloadingViewHolder.thumb1.setVisibility(View.GONE);
                downloadingViewHolder.thumb2.setVisibility(View.GONE);
                downloadingViewHolder.label1.setVisibility(View.GONE);
                downloadingViewHolder.label2.setVisibility(View.GONE);
                ((DownloadingViewHolder) holder).itemView.setPadding(0, 0, 0, 0);
            }
            // Title, progress, count and status always come from element 0.
            DownLoadTask task = (DownLoadTask) downloadingTasks.get(0);
            GlideUtils.loadImageNoCache(task.getThumbnail(), R.drawable.ic_default_cover, ((DownloadingViewHolder) holder).thumb3);
            ((DownloadingViewHolder) holder).mainTitle.setText(task.getName());
            ((DownloadingViewHolder) holder).progressBar.setProgress((int) task.getProgressSize());
            ((DownloadingViewHolder) holder).tasksCountText.setText(downloadingTasks.size() + "  Videos");
            // Only state 4 shows the task's speed text and the downloading icon. States 2, 3 and
            // 13 each show their own string in grey. Any other state shows the failed string in
            // red.
            if (task.getState() == 4) {
                downloadingViewHolder.speedText.setText(task.getKbs());
                ((DownloadingViewHolder) holder).speedText.setTextColor(context.getResources().getColor(R.color.c_a1a3b3));
                ((DownloadingViewHolder) holder).loadStatusIcon.setImageResource(R.drawable.ic_video_downloading);
            } else {
                ((DownloadingViewHolder) holder).loadStatusIcon.setImageResource(R.drawable.ic_video_download_stop);
                if (task.getState() == 2) {
                    downloadingViewHolder.speedText.setText(R.string.my_downloading_state_stop_text);
                    ((DownloadingViewHolder) holder).speedText.setTextColor(context.getResources().getColor(R.color.c_a1a3b3));
                } else if (task.getState() == 3) {
                    downloadingViewHolder.speedText.setText(R.string.my_downloading_state_wait_text);
                    ((DownloadingViewHolder) holder).speedText.setTextColor(context.getResources().getColor(R.color.c_a1a3b3));
                } else if (task.getState() == 13) {
                    ((DownloadingViewHolder) holder).speedText.setTextColor(context.getResources().getColor(R.color.c_a1a3b3));
                    downloadingViewHolder.speedText.setText(R.string.my_downloading_state_mix_text);
                } else {
                    ((DownloadingViewHolder) holder).speedText.setTextColor(context.getResources().getColor(R.color.c_FF4D4D));
                    downloadingViewHolder.speedText.setText(R.string.my_downloading_state_failed_text);
                }
            }
            ((DownloadingViewHolder) holder).loadStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the state of element 0 as captured at bind time, but acts on every task
                    // through DownloadManager, either pausing all or starting the waiting ones.
                    if (task.getState() == 4) {
                        //停止下载
                        DownloadManager.getInstance().pauseAll();
                    } else {
                        //开启下载
                        DownloadManager.getInstance().startWaitingTasks();
                    }
                }
            });
            ((DownloadingViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere else on the header opens the full downloading screen.
                    JumpUtils.openDownloading(context);
                }
            });
        } else if (holder instanceof DownloadedViewHolder) {
            // Shifts past the header row. For example, with tasks present, position 3 maps to
            // videos index 2.
            final int index = (downloadingTasks == null || downloadingTasks.size() == 0) ? position : position - 1;
            final VideoBean video = ((VideoBean) videos.get(index));
            DownloadedViewHolder downloadedViewHolder = (DownloadedViewHolder) holder;

            boolean hasTitle = false;
            // A row gets a title when its video equals element 0 of a bucket. The chain stops at
            // the first match, and since each video is in only one bucket, at most one title
            // applies.
            if (todayList.size() > 0 && ((VideoBean) todayList.get(0)).equals(video)) {
                //今天
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.today));
                hasTitle = true;
            } else if (yesterdayList.size() > 0 && ((VideoBean) yesterdayList.get(0)).equals(video)) {
                //昨天
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.yesterday));
                hasTitle = true;
            } else if (twoDaysAgoList.size() > 0 && ((VideoBean) twoDaysAgoList.get(0)).equals(video)) {
                //前天
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.two_days_ago));
                hasTitle = true;
            } else if (threeDaysAgoList.size() > 0 && ((VideoBean) threeDaysAgoList.get(0)).equals(video)) {
                //3天前
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.three_days_ago));
                hasTitle = true;
            } else if (sevenDaysAgoList.size() > 0 && ((VideoBean) sevenDaysAgoList.get(0)).equals(video)) {
                //7天前
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.seven_days_ago));
                hasTitle = true;
            } else if (oneMonthAgoList.size() > 0 && ((VideoBean) oneMonthAgoList.get(0)).equals(video)) {
                //一个月前
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.one_month_ago));
                hasTitle = true;
            } else if (threeMonthsAgoList.size() > 0 && ((VideoBean) threeMonthsAgoList.get(0)).equals(video)) {
                //三个月前
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.three_months_ago));
                hasTitle = true;
            } else if (sixMonthsAgoList.size() > 0 && ((VideoBean) sixMonthsAgoList.get(0)).equals(video)) {
                //半年前
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.six_months_ago));
                hasTitle = true;
            } else if (oneYearAgoList.size() > 0 && ((VideoBean) oneYearAgoList.get(0)).equals(video)) {
                //一年前
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.one_year_ago));
                hasTitle = true;
            } else if (twoYearsAgoList.size() > 0 && ((VideoBean) twoYearsAgoList.get(0)).equals(video)) {
                //两年前
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.two_years_ago));
                hasTitle = true;
            } else if (threeYearsAgoList.size() > 0 && ((VideoBean) threeYearsAgoList.get(0)).equals(video)) {
                //三年前
                ((DownloadedViewHolder) holder).titleText.setText(context.getString(R.string.three_years_ago));
                hasTitle = true;
            }
            if (hasTitle) {
                downloadedViewHolder.titleText.setVisibility(View.VISIBLE);
                // A titled row is taller. The arguments are ConvertUtils.dp2px(120) and a(31) with a
                // title, versus a(89) and 0 without.
                downloadedViewHolder.swipeLayout.setItemHeight(ConvertUtils.dp2px(120), ConvertUtils.dp2px(31));
            } else {
                downloadedViewHolder.titleText.setVisibility(View.GONE);
                downloadedViewHolder.swipeLayout.setItemHeight(ConvertUtils.dp2px(89), 0);
            }
            // Falls back to the default video icon when no preview path loads.
            GlideUtils.loadImageWithFallback(video.getPreviewImagePath(), R.drawable.item_video_icon, ((DownloadedViewHolder) holder).thumbnail);


            // The bar is in whole seconds. For example, a duration of 125000 ms and a position of
            // 60000 ms gives max 125 and progress 60.
            if (video.getPlayTime() > 0 || video.getPosition() > 0) {
                ((DownloadedViewHolder) holder).historyProgress.setVisibility(View.VISIBLE);
                ((DownloadedViewHolder) holder).historyProgress.setMax((int) (video.getDuration() / 1000));
                ((DownloadedViewHolder) holder).historyProgress.setProgress((int) (video.getPosition() / 1000));
            } else {
                ((DownloadedViewHolder) holder).historyProgress.setVisibility(View.GONE);
            }
            // A zero duration shows blank instead of a clock string.
            String durationText = video.getDuration() == 0 ? "" : DateTimeUtils.formatMillisAsClock(video.getDuration());
            ((DownloadedViewHolder) holder).durationText.setText(durationText);

            ((DownloadedViewHolder) holder).mainTitle.setText(video.getFileName());
            ((DownloadedViewHolder) holder).subTitle.setText(CommonUtils.formatFileSize(video.getSize()) + " | " + video.getSource() + " | " + DateTimeUtils.formatDateOnly(video.getAddTime()));
            // This icon must be set on every bind, because recycled holders keep whatever icon the
            // previous video left.
            if (selectMode) {
                ((DownloadedViewHolder) holder).moreIcon.setImageResource(video.isSelect ? R.drawable.select_icon : R.drawable.unselect_icon);
            } else {
                ((DownloadedViewHolder) holder).moreIcon.setImageResource(R.drawable.video_more);
            }
            ((DownloadedViewHolder) holder).swipeLayout.setIsScrollToLeft(video.isLeft);
            ((DownloadedViewHolder) holder).moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (selectMode) {
                        toggleItemSelection(video, ((DownloadedViewHolder) holder).moreIcon);
                    } else {
                        // Passes the adapter position; showDeleteDialog finds the video by object
                        // and not by index.
                        showMoreDialog(video, position);
                    }
                }
            });
            ((DownloadedViewHolder) holder).swipeLayout.setDeleteListener(new ScrollDeleteLayout.OnItemDeleteListener() {
                @Override
                public void onDeleteClick(View view) {
                    // Swiping and tapping delete asks for confirmation just like the options sheet
                    // does.
                    showDeleteDialog(video, index);
                }

                @Override
                public void onContentClick(View v) {
                    if (selectMode) {
                        toggleItemSelection(video, ((DownloadedViewHolder) holder).moreIcon);
                    } else {
                        // Hands over the whole videos list with index as the starting item, so
                        // index must not include the header offset.
                        JumpUtils.playVideoList(context, videos, index, false);
                    }
                }

                @Override
                public void onSwipeStateChanged(boolean isOpen) {
                    // Stored on the bean so a recycled holder can restore the swipe state on its
                    // next bind.
                    video.isLeft = isOpen;
                    if (isOpen) {
                        ((DownloadedViewHolder) holder).moreIcon.setVisibility(View.GONE);
                    } else {
                        ((DownloadedViewHolder) holder).moreIcon.setVisibility(View.VISIBLE);
                    }
                }
            });


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Finished rows use the swipe container; the header uses its own layout.
        View containerView = LayoutInflater.from(context).inflate(R.layout.item_scroll_delete_container, parent, false);
        if (viewType == viewTypeDownloading) {
            View downloadingView = LayoutInflater.from(context).inflate(R.layout.item_downloading_layout, parent, false);
            return new DownloadingViewHolder(context, parent, downloadingView);
        } else {

            return new DownloadedViewHolder(context, parent, containerView);
        }


    }

    /**
     * Regroups before notifying so section titles match the new list.
     */
    public void setVideos(List videos) {
        this.videos = videos;
        groupVideosByDate();
        notifyDataSetChanged();
    }

    /**
     * Refreshes only row 0; other rows are not rebound.
     */
    public void setDownloadingTasks(List downloadingTasks) {
        this.downloadingTasks = downloadingTasks;
        notifyItemChanged(0);
    }

    /**
     * Rebinds all rows so every more icon switches between the checkbox icons and the more icon.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows but does not call the listener; the caller already knows the resulting
     * state.
     */
    public void selectAll(boolean flag) {
        for (VideoBean video : (List<VideoBean>) videos) {
            video.isSelect = flag;
        }
        notifyDataSetChanged();
    }
}
