/*
 * Shows in-progress download tasks in a RecyclerView; each row is a swipe-to-delete container
 * wrapping a content layout that the view holder inflates. The list passed in is changed in place
 * through updateTask, addTask and removeTask. updateTask notifies with a payload, so the payload
 * bind redraws only the swipe position, progress and state through bindState. A full bind also
 * wires the click and swipe listeners. Tapping a row pauses or queues the task through
 * DownloadManager, based on its numeric state. Both the more menu and the swipe delete open a
 * confirm dialog that asks DownloadManager to delete the task.
 */
package com.weltatra.xplayer.module.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener;
import com.weltatra.xplayer.dialog.VideoCommonDialog;
import com.weltatra.xplayer.dialog.VideoDeleteDialog;
import com.weltatra.xplayer.download.DownloadManager;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;
import com.weltatra.xplayer.widget.ScrollDeleteLayout;

import java.util.List;

public class DownloadingListAdapter extends RecyclerView.Adapter<DownloadingListAdapter.DownloadingViewHolder> {

    private final Context context;
    private final FragmentManager fragmentManager;

    /**
     * The adapter adds, replaces and removes entries in this same list object, which the caller
     * also holds.
     */
    private final List<DownLoadTask> tasks;

    public DownloadingListAdapter(final Context context, final FragmentManager fragmentManager,
                                  final List<DownLoadTask> tasks) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.tasks = tasks;
    }

    /**
     * Matches by id and swaps in the new object, copying isLeft across so a progress update keeps
     * the row's swipe position. Only the first match changes; an unknown id does nothing. The
     * "update" payload sends the rebind to bindState.
     */
    public void updateTask(DownLoadTask task) {
        for (int i = 0; i < tasks.size(); i++) {
            if (task.getId() == tasks.get(i).getId()) {
                task.setLeft(tasks.get(i).isLeft());
                tasks.set(i, task);
                notifyItemChanged(i, "update");
                break;
            }
        }
    }

    public void addTask(DownLoadTask task) {
        tasks.add(task);
        notifyItemInserted(tasks.size() - 1);
        notifyItemRangeChanged(tasks.size() - 1, tasks.size());
    }

    /**
     * Removes the first entry with the same id, then rebinds every remaining row without a
     * payload. That full rebind rewires the listeners, whose captured positions have shifted.
     */
    public void removeTask(DownLoadTask task) {
        for (int i = 0; i < tasks.size(); i++) {
            if (task.getId() == tasks.get(i).getId()) {
                tasks.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(0, tasks.size());
                break;
            }
        }
    }

    /**
     * Returning the position makes each row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @NonNull
    @Override
    public DownloadingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scroll_downloading_delete_container, parent, false);
        return new DownloadingViewHolder(context, parent, view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadingViewHolder holder, int position) {
        DownLoadTask task = tasks.get(position);
        bindItem(holder, task, position);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadingViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload takes the light path, not just "update"; an empty payload list
        // falls back to the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            DownLoadTask task = tasks.get(position);
            bindState(holder, task, position);
        }
    }

    /**
     * The listeners capture position at bind time and read tasks.get(position) when they fire, so
     * they depend on the rebinds that follow list changes.
     */
    private void bindItem(final DownloadingViewHolder holder, final DownLoadTask task, int position) {
        GlideUtils.loadImageWithFallback(task.getThumbnail(), R.drawable.ic_default_cover
                , holder.thumbnailView);
        holder.titleView.setText(task.getName());
        holder.titleView.setTag(task.getId());
        // A file size of 0 shows an empty label.
        holder.countView.setText(task.getFileSize() == 0 ? "" : CommonUtils.formatFileSize(task.getFileSize()));

        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Looked up when the menu opens, not taken from the bound task, so a replacement
                // made by updateTask is used.
                final DownLoadTask opened = tasks.get(position);
                VideoDeleteDialog videoDeleteDialog = new VideoDeleteDialog();
                videoDeleteDialog.setChangeListener(new OnVideoListDialogChangeListener() {
                    @Override
                    public void onOptionSelected(int type) {
                        if (type == VideoDeleteDialog.Companion.getDeleteOnlyAction()) {
                            confirmDelete(opened);
                        }
                    }
                });
                videoDeleteDialog.show(fragmentManager, "videoDeleteDialog");
            }
        });

        holder.swipeLayout.setDeleteListener(new ScrollDeleteLayout.OnItemDeleteListener() {
            @Override
            public void onDeleteClick(final View v) {
                confirmDelete(position);
            }

            // States 4 (shown as speed) and 3 (wait label) pause the task. State 2 (stop label)
            // and 8, 10, 11, 12 and 403 (all shown as failed) queue it again. Other states, such
            // as 13, are ignored.
            @Override
            public void onContentClick(final View v) {
                DownLoadTask task = tasks.get(position);
                if (task.getState() == 4) {
                    DownloadManager.getInstance().pauseTask(task,true);
                } else if (task.getState() == 2) {
                    DownloadManager.getInstance().waitTask(task,true);
                } else if (task.getState() == 3) {
                    DownloadManager.getInstance().pauseTask(task,true);
                } else if (task.getState() == 8 ||
                        task.getState() == 10 ||
                        task.getState() == 11 ||
                        task.getState() == 12 ||
                        task.getState() == 403) {
                    DownloadManager.getInstance().waitTask(task,true);
                }
            }

            // Records the swipe state on the current list entry so a later bindState restores the
            // same swipe position.
            @Override
            public void onSwipeStateChanged(final boolean isLeft) {
                tasks.get(position).setLeft(isLeft);
                if (isLeft) {
                    holder.moreView.setVisibility(View.GONE);
                } else {
                    holder.moreView.setVisibility(View.VISIBLE);
                }
            }
        });

        bindState(holder, task, position);
    }

    /**
     * Runs on every bind. It sets the swipe offset from isLeft and the bar from progressSize cast
     * to int. State 4 shows the speed text. States 2 and 3 show the stop and wait labels. State 13
     * shows a red label with a full bar. Every other state is shown as failed in red.
     */
    private void bindState(final DownloadingViewHolder holder, final DownLoadTask task, int position) {
        holder.swipeLayout.setIsScrollToLeft(task.isLeft());
        holder.progressBar.setProgress((int) task.getProgressSize());
        if (task.getState() == 4) {
            holder.stateIcon.setImageResource(R.drawable.ic_video_downloading);
            holder.speedView.setTextColor(ContextCompat.getColor(context, R.color.c_a1a3b3));
            holder.speedView.setText(task.getKbs());
        } else {
            holder.stateIcon.setImageResource(R.drawable.ic_video_download_stop);
            if (task.getState() == 2) {
                holder.speedView.setTextColor(ContextCompat.getColor(context, R.color.c_a1a3b3));
                holder.speedView.setText(R.string.my_downloading_state_stop_text);
            } else if (task.getState() == 3) {
                holder.speedView.setTextColor(ContextCompat.getColor(context, R.color.c_a1a3b3));
                holder.speedView.setText(R.string.my_downloading_state_wait_text);
            } else if (task.getState() == 13) {
                holder.speedView.setTextColor(ContextCompat.getColor(context, R.color.c_FF4D4D));
                holder.speedView.setText(R.string.my_downloading_state_mix_text);
                // Overrides the progress set above, so state 13 always shows a full bar whatever
                // progressSize holds.
                holder.progressBar.setProgress(100);
            } else {
                holder.speedView.setTextColor(ContextCompat.getColor(context, R.color.c_FF4D4D));
                holder.speedView.setText(R.string.my_downloading_state_failed_text);
            }
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Option 0 confirms. The task at pos is noted when the dialog opens and looked up again by id
     * when the option is chosen; if it is gone by then, nothing is deleted. This only asks
     * DownloadManager to delete and leaves the adapter list untouched.
     */
    public void confirmDelete(int pos) {
        confirmDelete(tasks.get(pos));
    }

    private void confirmDelete(final DownLoadTask opened) {
        VideoCommonDialog videoCommonDialog = new VideoCommonDialog(context.getString(R.string.dialog_text_delete_video),
                context.getString(R.string.dialog_text_delete_video_tips), false);
        videoCommonDialog.setMoreChangeListener(new OnVideoListDialogChangeListener() {
            @Override
            public void onOptionSelected(int option) {
                if (option == 0) {
                    for (DownLoadTask task : tasks) {
                        if (task.getId() == opened.getId()) {
                            DownloadManager.getInstance().deleteTask(task);
                            break;
                        }
                    }
                }
            }
        });
        videoCommonDialog.show(fragmentManager, "DelVideoCommonDialog");
    }

    /**
     * The item layout holds only the swipe container. The row content is inflated separately,
     * using parent for layout params but without attaching it, then handed to the swipe layout.
     * All row views are looked up inside that content.
     */
    static class DownloadingViewHolder extends RecyclerView.ViewHolder {

        ScrollDeleteLayout swipeLayout;
        OvalImageView thumbnailView;
        MyTextView titleView;
        ProgressBar progressBar;
        MyTextView countView;
        ImageView stateIcon;
        MyTextView speedView;
        ImageView moreView;

        public DownloadingViewHolder(final Context context, final ViewGroup parent, final View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.scrollDeleteLayout);
            View contentLayout = LayoutInflater.from(context).inflate(R.layout.item_downloading_layout_main, parent, false);
            swipeLayout.setContentDeleteView(contentLayout);
            moreView = contentLayout.findViewById(R.id.iv_more);
            thumbnailView = contentLayout.findViewById(R.id.iv_image);
            stateIcon = contentLayout.findViewById(R.id.download_state_iv);
            titleView = contentLayout.findViewById(R.id.tv_main_title);
            speedView = contentLayout.findViewById(R.id.download_speed);
            countView = contentLayout.findViewById(R.id.videos_tasks);
            progressBar = contentLayout.findViewById(R.id.progress_bar);
        }
    }
}
