/*
 * Shows a downloads screen that lists saved videos and unfinished download tasks in one
 * RecyclerView adapter, with an empty state, a storage summary and an edit mode for multi-select
 * deletion. loadData reads both lists, hands them to the adapter and registers a listener with
 * DownloadManager; it runs on every onResume and whenever a task is added, finished or cancelled,
 * and the listener is removed only in onDestroy. Selection state lives in two flags that the
 * select-all button sets directly and that the adapter overwrites through onSelectionChanged; the
 * delete dialog reads them. Scrolling swaps the title bar and status bar colours.
 */
package com.weltatra.xplayer.module.download.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.databinding.ActivityDownloadListBinding;
import com.weltatra.xplayer.download.DownloadManager;
import com.weltatra.xplayer.download.IDownloadListener;
import com.weltatra.xplayer.module.home.event.EventHomePageChangeTab;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.MainTabUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class DownLoadListActivity extends BaseActivity<ActivityDownloadListBinding> {

    /**
     * Created in initView and fed with data later by loadData through setVideos and
     * setDownloadingTasks, so it must exist before the first loadData call.
     */
    private DownloadListAdapter adapter;
    private boolean editMode = false;
    // while true, the delete button does nothing
    private boolean settAllState = true;
    /**
     * True when every item is selected; it decides what the left button does next and whether
     * confirming a delete also leaves edit mode.
     */
    private boolean IsSelectAll = false;
    private List<DownLoadTask> downloadTasks;
    private List<VideoBean> videoList;
    /**
     * Progress and error callbacks post to the main thread before touching the adapter, and a
     * finished task triggers a full reload so it can move out of the downloading list.
     */
    IDownloadListener downloadListener = new IDownloadListener() {
        @Override
        public void onTaskAdded(DownLoadTask task) {
            loadData();
        }

        @Override
        public void onTaskUpdated(DownLoadTask task) {
            // 在主线程更新 UI
            Log.i("DownLoadListActivity:", "onDownLoadTaskProgress");
            new Handler(Looper.getMainLooper()).post(() -> {

                adapter.updateDownloadingTask(task);

            });
        }

        @Override
        public void onTaskFinished(DownLoadTask task) {
            new Handler(Looper.getMainLooper()).post(() -> {

                loadData();

            });
        }

        @Override
        public void onTaskException(DownLoadTask task, String message, int errorCode) {
            DownLoadListActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateDownloadingTask(task);
                }
            });
        }

        @Override
        public void onTaskCancelled(DownLoadTask task) {
            loadData();
        }
    };


    /**
     * Hides the empty view and the go-to-download link as soon as either list has entries; the
     * right-side title buttons depend only on videos, so a screen with only active downloads shows
     * the list without those buttons.
     */
    private void updateEmptyState() {

        if (ListUtils.isNotEmpty(videoList) || ListUtils.isNotEmpty(downloadTasks)) {
            binding.viewEmpty.getRoot().setVisibility(View.GONE);
            binding.goToDownloadTv.setVisibility(View.GONE);

        } else {
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
            binding.goToDownloadTv.setVisibility(View.VISIBLE);
        }

        binding.titleBar.layoutRightBtns.setVisibility(ListUtils.isNotEmpty(videoList) ? View.VISIBLE : View.GONE);


    }

    /**
     * Both lists are reread rather than patched, so each call replaces what the adapter held;
     * updateEmptyState comes last so it sees the new lists.
     */
    private void loadData() {
        // Saved VideoBean rows from LitePal, filtered on their url column.
        videoList = LitePal.where("url != ?", "").find(VideoBean.class);
        adapter.setVideos(videoList);
        downloadTasks = DownloadManager.getInstance().getUnfinishedTasks();
        Log.i(tag, "hello:" + downloadTasks);
        adapter.setDownloadingTasks(downloadTasks);
        // The listener is registered here rather than once in initView, so each reload registers
        // it again; DownloadManager decides how repeated registrations are handled.
        DownloadManager.getInstance().addListener(downloadListener);
        updateEmptyState();


    }


    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleText.setText(getString(R.string.downloads));
        binding.titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBar.videoListMoreIv.setVisibility(View.GONE);
        binding.titleBar.videoListShowType.setImageResource(R.drawable.ic_download_search);
        binding.titleBar.videoListSortIv.setImageResource(R.drawable.list_no_edit);
        binding.viewEmpty.textView.setText(getString(R.string.no_download_history));

        binding.goToDownloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the home page, through EventBus, to switch to its Explore tab, then closes
                // this screen so that tab is visible.
                EventBus.getDefault().post(new EventHomePageChangeTab("Explore"));
                finish();
            }
        });
        binding.titleBar.videoListShowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openDownloadSearch(DownLoadListActivity.this);
            }
        });
        binding.titleBar.videoListSortIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling edit mode switches the icon, shows or hides the select/delete bar and
                // tells the adapter to show selection controls; the selection flags are left as
                // they are.
                editMode = !editMode;
                binding.titleBar.videoListSortIv.setImageResource(editMode ? R.drawable.list_edit : R.drawable.list_no_edit);
                binding.editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
                adapter.setSelectMode(editMode);


            }
        });
        binding.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settAllState)
                    return;
                new AlertDialog(DownLoadListActivity.this)
                        .setDialogTitle(DownLoadListActivity.this.getString(R.string.dialog_text_delete_video))
                        .setMessage(DownLoadListActivity.this.getString(R.string.dialog_text_delete_video_tips))
                        .setCancelText(DownLoadListActivity.this.getString(R.string.btn_cancel))
                        .setCancelOnTouchOutside(true)
                        .setConfirmText(DownLoadListActivity.this.getString(R.string.btn_ok))
                        .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                            @Override
                            public void onConfirm() {

                                // When everything was selected, the screen leaves edit mode before
                                // deleting, because nothing will remain to select; the empty view
                                // is forced on here only if there are no active downloads either.
                                if (IsSelectAll) {
                                    editMode = false;
                                    binding.titleBar.videoListSortIv.setImageResource(R.drawable.list_no_edit);
                                    adapter.setSelectMode(false);
                                    binding.editLayout.setVisibility(View.GONE);
                                    if (downloadTasks.size() == 0) {
                                        binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
                                    }
                                }
                                // Deletion runs after the UI changes; any later list or selection
                                // changes come back through the adapter's DownloadListInf
                                // callbacks.
                                adapter.deleteSelected();
                            }
                        })
                        .show();
            }
        });

        binding.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all: the delete button becomes active (settAllState false) and takes the
                // enabled background. Deselect all does the reverse. IsSelectAll is flipped only
                // after the branch, so the branch reads the old value.
                if (!IsSelectAll) {
                    settAllState = false;
                    adapter.selectAll(true);
                    binding.rightBtn.setBackground(ContextCompat.getDrawable(DownLoadListActivity.this, R.drawable.bg_dialog_more_btn_close));
                    binding.leftBtn.setText(getString(R.string.deselect_all));
                } else {
                    settAllState = true;
                    adapter.selectAll(false);
                    binding.rightBtn.setBackground(ContextCompat.getDrawable(DownLoadListActivity.this, R.drawable.shape_c0c1cc_r_10));
                    binding.leftBtn.setText(getString(R.string.select_all));

                }
                IsSelectAll = !IsSelectAll;

            }
        });


        adapter = new DownloadListAdapter(this, downloadTasks, videoList);
        adapter.setListener(new DownloadListInf() {
            @Override
            public void onListChanged() {
                updateEmptyState();

            }

            @Override
            public void onSelectionChanged(boolean nothingSelected, boolean isAllSelected) {
                IsSelectAll = isAllSelected;
                settAllState = nothingSelected;
                binding.rightBtn.setBackground(ContextCompat.getDrawable(DownLoadListActivity.this, settAllState ? R.drawable.shape_c0c1cc_r_10
                        : R.drawable.bg_dialog_more_btn_close));
                binding.leftBtn.setText(IsSelectAll ? getString(R.string.deselect_all) : getString(R.string.select_all));
            }
        });
        // Frequent progress updates call updateDownloadingTask; a zero change duration stops each
        // update from running a change animation on the row.
        if (binding.downloadListRv.getItemAnimator() != null) {
            binding.downloadListRv.getItemAnimator().setChangeDuration(0L);
        }
        binding.downloadListRv.setAdapter(adapter);
        String total = MainTabUtils.formatSize(MainTabUtils.getTotalStorage(), false);
        String used = MainTabUtils.formatSize(MainTabUtils.getUsedStorage(), false);

        // Renders as "<storage label>: used/total", with each size formatted by
        // MainTabUtils.formatSize.
        binding.tvStorage.setText(String.format("%s: %s/%s", getString(R.string.storage), used, total));
        binding.downloadListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is zero when the listener runs after a layout change without real scrolling,
                // so the header is only restyled after actual movement; canScrollVertically(-1) is
                // false only at the very top.
                if (dy != 0) {
                    // 检查是否可以向上滚动，可以滚动就不是在顶部
                    boolean isAtTop = !binding.downloadListRv.canScrollVertically(-1);
                    updateHeaderBackground(!isAtTop); // 在顶部时用浅灰背景，非顶部时用白色背景
                }
            }
        });


    }

    /**
     * isScrolled true gives a white title bar with dark status-bar icons; at the top the bar turns
     * light grey and setStatusBarDark(false) is applied.
     */
    private void updateHeaderBackground(boolean isScrolled) {
        if (isScrolled) {

            setStatusBarDark(true);
            // 滚动后：设置白色背景
            binding.titleBar.getRoot().setBackgroundColor(ColorUtils.getColor(R.color.white));
        } else {
            setStatusBarDark(false);
            // 在顶部：设置浅灰背景
            binding.titleBar.getRoot().setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9));
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so that DownloadManager stops calling
        // into this activity and its views once it closes.
        DownloadManager.getInstance().removeListener(downloadListener);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up deletions or downloads made on other screens, such as the
        // download search opened from the title bar.
        loadData();
    }


    @Override
    public ActivityDownloadListBinding inflateBinding(LayoutInflater inflater) {
        return ActivityDownloadListBinding.inflate(inflater);
    }
}
