/*
 * Shows the videos marked as collected (subscribe == 1) in the LitePal store as a list, plays them
 * on tap, offers per-video actions through a more-options dialog, and in edit mode lets several
 * rows be picked and removed from the collection. loadVideos fills two parallel lists: videoList,
 * which is handed to the player, and selectedItems, which wraps the same VideoBean objects with a
 * selection flag and backs the adapter. Every removal path drops the entry from both lists. The
 * flags editMode, selecting and allSelected hold the edit-bar state, and bindItem reads editMode,
 * so toggling it needs a full rebind. Each time the list empties, the same group of views is
 * hidden and the empty view is shown.
 */
package com.weltatra.xplayer.module;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.base.BaseAdapterX;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener;
import com.weltatra.xplayer.databinding.ActivityMyCollectionBinding;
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
import com.weltatra.xplayer.widget.MyTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MyCollectionActivity extends BaseActivity<ActivityMyCollectionBinding> {

    /**
     * Created only by loadVideos when at least one collected video exists; in the empty case the
     * edit toggle is hidden, so its click handler never reaches this field.
     */
    private MyCollectionAdapter adapter;

    /**
     * Adapter rows as SelectVideoBean wrappers, in the same order as videoList. The adapter is
     * given this list itself, and each removal is made here first and then pushed with setData or
     * a notify call.
     */
    List selectedItems = new ArrayList<>();

    /**
     * When true, bindItem shows a select/unselect icon in place of the more button and turns its
     * click into a selection toggle.
     */
    private boolean editMode = false;

    /**
     * Gates the delete button: it is set when any row or all rows get selected, and cleared after
     * a delete or a deselect-all. Deselecting single rows only greys the button and leaves this
     * flag set.
     */
    private boolean selecting = false;

    /**
     * Chooses what the select-all button does next; it is also cleared when a single row is
     * deselected and set when the last unselected row gets selected.
     */
    private boolean allSelected = false;

    /**
     * The videos of the rows, in their order, handed to the player when a row is tapped or played.
     * A row removed from selectedItems is removed here too.
     */
    List videoList;

    /**
     * Runs once from initView. It appends to selectedItems without clearing it, so a second call
     * would duplicate rows.
     */
    private void loadVideos() {
        // Only rows whose subscribe column equals 1 are collected; the uncollect paths set it to
        // 0, and option 2 of the more dialog sets it back to 1.
        List videoList = LitePal .where("subscribe == 1").find(VideoBean.class);
        this.videoList = videoList;
        // With no collected videos the list, edit bar and edit toggle are all hidden and only the
        // empty view shows, so no adapter is needed.
        if (videoList.isEmpty()) {
            binding.collectVideosRv.setVisibility(View.GONE);
            binding.editLayout.setVisibility(View.GONE);
            binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
            binding.titleBar.rightTitle.setVisibility(View.GONE);
        }else {
            // Each wrapper starts unselected and holds the very VideoBean that is also in
            // videoList, which later lets removal calls pass the wrapper's video to
            // videoList.remove.
            for (int i = 0; i < videoList.size(); i++) {
                selectedItems.add(new SelectVideoBean((VideoBean) videoList.get(i)));
            }
            adapter = new MyCollectionAdapter(MyCollectionActivity.this, selectedItems, R.layout.item_home_video_single_line);
            binding.collectVideosRv.setAdapter(adapter);
        }
    }

    @Override
    public ActivityMyCollectionBinding inflateBinding(LayoutInflater inflater) {
        return ActivityMyCollectionBinding.inflate(inflater);
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    //返回
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleBack.setOnClickListener(this::onBackClick);
        binding.titleBar.titleText.setText(getString(R.string.my_collection));
        // Shown by default; loadVideos hides it again if nothing is collected.
        binding.titleBar.rightTitle.setVisibility(View.VISIBLE);
        binding.titleBar.rightTitle.setImageResource(R.drawable.list_no_edit);
        binding.titleBar.rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the mode redraws every row through notifyDataSetChanged, because
                // bindItem chooses the icon and the image margin (12 dp in edit mode, 16 dp
                // otherwise) from editMode.
                editMode = !editMode;
                binding.titleBar.rightTitle.setImageResource( editMode? R.drawable.list_edit : R.drawable.list_no_edit);
                binding.editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        binding.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored unless a selection has been made through select-all or a row toggle.
                if(!selecting) return;
                List deletedVideos = new ArrayList<>();

                // Selected rows are gathered in deletedVideos rather than removed inside the loop,
                // so no index is skipped. Each one gets subscribe = 0 in the database by id, which
                // takes it out of the collection without deleting the record. Example: 5 rows with
                // 2 selected give 2 updates and leave 3 rows.
                for (int i = 0; i < selectedItems.size(); i++) {
                    if(((SelectVideoBean)selectedItems.get(i)).selected){
                        ContentValues values = new ContentValues();
                        values.put("subscribe", 0);
                        LitePal.update(VideoBean.class, values, ((SelectVideoBean)selectedItems.get(i)).video.getId());
                        videoList.remove(((SelectVideoBean)selectedItems.get(i)).video);
                        deletedVideos.add(selectedItems.get(i));
                    }
                }
                // Comparing counts before removeAll tells whether every row went. Example: 5 of 5
                // selected makes the sizes equal, so the empty state is shown.
                if(deletedVideos.size() == selectedItems.size()){
                    binding.collectVideosRv.setVisibility(View.GONE);
                    binding.editLayout.setVisibility(View.GONE);
                    binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
                    binding.titleBar.rightTitle.setVisibility(View.GONE);
                }
                selectedItems.removeAll(deletedVideos);
                // The adapter is given the same, now shortened list, and the delete button goes
                // back to its grey background.
                adapter.setData(selectedItems);
                binding.leftBtn.setBackground(getDrawable(R.drawable.shape_c0c1cc_r_10));
                selecting = false;
            }
        });
        binding.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allSelected chooses the branch: mark every row and turn the delete button
                // active, or clear every row and grey it. The button label then flips, and
                // allSelected is inverted after either branch.
                if(!allSelected){
                    selecting = true;
                    for (int i = 0; i < selectedItems.size(); i++) {
                        ((SelectVideoBean)selectedItems.get(i)).selected = true;
                        adapter.setData(selectedItems);
                    }
                    binding.leftBtn.setBackground(ContextCompat.getDrawable(MyCollectionActivity.this, R.drawable.bg_dialog_more_btn_close));
                    binding.rightBtn.setText(getString(R.string.deselect_all));
                }else {
                    selecting = false;
                    for (int i = 0; i < selectedItems.size(); i++) {
                        ((SelectVideoBean)selectedItems.get(i)).selected = false;
                        adapter.setData(selectedItems);
                    }
                    binding.leftBtn.setBackground(ContextCompat.getDrawable(MyCollectionActivity.this, R.drawable.shape_c0c1cc_r_10));
                    binding.rightBtn.setText(getString(R.string.select_all));
                }
                allSelected = !allSelected;
            }
        });
        attachScrollListener(binding.titleBar.titleBarLayout, binding.collectVideosRv);
        // Runs after all listeners are set; it creates the adapter that the edit toggle and both
        // buttons use.
        loadVideos();
    }

    /**
     * Keeps the selection flag beside its video only in memory; the flag is never written to the
     * database and starts false for each wrapper.
     */
    static class SelectVideoBean{
        VideoBean video;

        boolean selected;

        public SelectVideoBean(VideoBean video) {
            this.video = video;
            this.selected = false;
        }
    }

    /**
     * Binds SelectVideoBean rows to the single-line video layout and routes taps either to
     * playback, to the more dialog or to selection, depending on editMode.
     */
    class MyCollectionAdapter extends BaseAdapterX<MyCollectionViewHolder, SelectVideoBean> {

        public MyCollectionAdapter(Context ctx, List data, int rid) {
            super(ctx, data, rid);
        }

        @Override
        public MyCollectionViewHolder createViewHolder(View itemView) {
            return new MyCollectionViewHolder(itemView);
        }

        @Override
        public void bindItem(MyCollectionViewHolder holder, int position, SelectVideoBean item) {
            // Loads the preview image, falling back to the default video icon.
            GlideUtils.loadImageWithFallback(item.video.getPreviewImagePath(), R.drawable.item_video_icon, holder.image);
            // The watch-progress bar appears once the video has any play time or saved position,
            // and it works in whole seconds. Example: duration 125000 ms and position 30000 ms
            // give max 125 and progress 30.
            if (item.video.getPlayTime() > 0 || item.video.getPosition() > 0) {
                holder.historyProgress.setVisibility(View.VISIBLE);
                holder.historyProgress.setMax((int) (item.video.getDuration() / 1000));
                holder.historyProgress.setProgress((int) (item.video.getPosition() / 1000));
            } else {
                holder.historyProgress.setVisibility(View.GONE);
            }

            holder.duration.setText(DateTimeUtils.formatMillisAsClock(item.video.getDuration()));
            holder.mainTitle.setText(item.video.getFileName());
            // The smaller side is used as the resolution label, so 1920×1080 and 1080×1920 both
            // show "1080P". When either side is 0 the label is left out and only the file size
            // shows.
            int height = Math.min(item.video.getHeight(), item.video.getWidth());
            if (height == 0) {
                holder.subTitle.setText(CommonUtils.formatFileSize(item.video.getSize()));
            } else {
                holder.subTitle.setText(height + "P | " + CommonUtils.formatFileSize(item.video.getSize()));
            }

            // 设置图片容器的左边距
            ViewGroup.MarginLayoutParams imageContainerParams =
                    (ViewGroup.MarginLayoutParams) holder.imageContainer.getLayoutParams();
            if (editMode) {
                holder.moreButton.setImageResource(item.selected ? R.drawable.select_icon : R.drawable.unselect_icon);
                imageContainerParams.leftMargin = ConvertUtils.dp2px(12);
                holder.imageContainer.setLayoutParams(imageContainerParams);
            } else {
                holder.moreButton.setImageResource(R.drawable.video_more);
                imageContainerParams.leftMargin = ConvertUtils.dp2px(16);
                holder.imageContainer.setLayoutParams(imageContainerParams);
            }

            // The position captured here is the row index at bind time. After removals,
            // notifyDataSetChanged rebinds the rows, so the captured indices follow the shortened
            // lists.
            holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        showMoreDialog(item.video, position);
                    }else {
                        // Deselect path: isAllEmpty is set when at least one row is still
                        // selected. When none is left, the delete button is greyed, and select-all
                        // is reset because not every row is selected any more.
                        if(item.selected){
                            item.selected = false;
                            boolean isAllEmpty = false;
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if(((SelectVideoBean)selectedItems.get(i)).selected){
                                    isAllEmpty = true;
                                }
                            }
                            if(!isAllEmpty){
                                binding.leftBtn.setBackground(ContextCompat.getDrawable(MyCollectionActivity.this, R.drawable.shape_c0c1cc_r_10));
                            }
                            allSelected = false;
                            binding.rightBtn.setText(getString(R.string.select_all));
                        }else {
                            // Select path: the delete button becomes active, and a scan of all
                            // rows sets allSelected and the deselect-all label only once every row
                            // is selected.
                            binding.leftBtn.setBackground(ContextCompat.getDrawable(MyCollectionActivity.this, R.drawable.bg_dialog_more_btn_close));
                            selecting = true;
                            item.selected = true;
                            boolean isAllSelect = true;
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if(!((SelectVideoBean)selectedItems.get(i)).selected){
                                    isAllSelect = false;
                                }
                            }
                            if(isAllSelect){
                                allSelected = true;
                                binding.rightBtn.setText(getString(R.string.deselect_all));
                            }
                        }
                        // Only this row is redrawn to switch its select icon; the buttons were
                        // updated directly above.
                        notifyItemChanged(position);
                    }
                }
            });
        }

        /**
         * Passes the whole videoList with the tapped index, so playback starts at this video
         * within the collection; videoList must stay in step with the adapter rows for the index
         * to match.
         */
        private void onItemClick(MyCollectionViewHolder holder, int position, View v) {
            // 跳转到对应播放页
            JumpUtils.playVideoList(holder.itemView.getContext(), videoList, position, false);
        }

        //播放更多选项
        private void showMoreDialog(VideoBean videoBean, int position) {
            // Each case of the switch below handles one option value reported by the dialog; most
            // of them dismiss the dialog themselves.
            VideoMoreDialog moreDialog = new VideoMoreDialog(videoBean);
            moreDialog.setOnMoreChangeListener(new OnVideoListDialogChangeListener() {
                @Override
                public void onOptionSelected(int option) {
                    switch (option) {
                        case 5:
                            moreDialog.dismiss();
                            // The confirm listener runs its deletion whatever option value it
                            // receives.
                            VideoCommonDialog dialog = new VideoCommonDialog(getString(R.string.dialog_text_delete_video), getString(R.string.dialog_text_delete_video_tips), false);
                            dialog.setMoreChangeListener(new OnVideoListDialogChangeListener() {
                                @Override
                                public void onOptionSelected(int option) {
                                    DataCollectionTool.reportClick("video_play_list_delete");
                                    long id = videoBean.getId();
                                    // Deletes the database record itself, not just the collected
                                    // mark. The file on disk is also deleted, but only for videos
                                    // with a non-empty source.
                                    videoBean.delete();
                                    if (!TextUtils.isEmpty(videoBean.getSource())) {
                                        File file = new File(videoBean.getPath());
                                        file.delete();
                                    }
                                    // Matches rows by id and removes the wrapper from
                                    // selectedItems and its video from videoList.
                                    for (int i = 0; i < selectedItems.size(); i++) {
                                        if(((SelectVideoBean)selectedItems.get(i)).video.getId() ==id){
                                            videoList.remove(((SelectVideoBean)selectedItems.get(i)).video);
                                            selectedItems.remove(selectedItems.get(i));
                                        }
                                        notifyDataSetChanged();
                                    }
                                    if (selectedItems.isEmpty()) {
                                        binding.collectVideosRv.setVisibility(View.GONE);
                                        binding.editLayout.setVisibility(View.GONE);
                                        binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
                                        binding.titleBar.rightTitle.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // The more dialog was already dismissed, so only the confirmation
                            // stays on screen.
                            dialog.show(getSupportFragmentManager(), "DelVideoCommonDialog");
                            break;
                        case 0://添加到列表
                            DataCollectionTool.reportClick("video_play_list_remove");
                            // The playlist dialog takes a list, so the single video is wrapped in
                            // a one-item list; the more dialog is not dismissed here.
                            List<VideoBean> list = new ArrayList<>();
                            list.add(videoBean);
                            new AddPlaylistDialog(list).show(getSupportFragmentManager(), "");
                            break;
                        case 1:
                            moreDialog.dismiss();
                            // Same playback call as a row tap, but with the last argument true.
                            JumpUtils.playVideoList(MyCollectionActivity.this, videoList, position, true);
                            break;
                        case 2: // 收藏
                            DataCollectionTool.reportClick("video_play_list_collect");
                            // Writes subscribe = 1 by id; the row is already in the list, so
                            // nothing is redrawn.
                            ContentValues values = new ContentValues();
                            values.put("subscribe", 1);
                            LitePal.update(VideoBean.class, values, videoBean.getId());
                            moreDialog.dismiss();
                            break;
                        case 3: // 分享
                            moreDialog.dismiss();
                            try {
                                // Any exception from sharing is caught and shown as a short toast,
                                // so the screen stays open.
                                CommonUtils.shareFile(MyCollectionActivity.this, videoBean.getPath(), videoBean.getFormat());
                            } catch (Exception e) {
                                ToastUtils.showShort("操作出错");
                            }
                            break;
                        case 8: //取消收藏
                            DataCollectionTool.reportClick("video_play_list_un_collect");
                            // Single-row version of the edit-mode delete: subscribe = 0 by id,
                            // then the matching wrapper and its video are removed from both lists,
                            // all rows are redrawn, and the empty state is shown if this was the
                            // last row.
                            ContentValues valuesNot = new ContentValues();
                            valuesNot.put("subscribe", 0);
                            LitePal.update(VideoBean.class, valuesNot, videoBean.getId());
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if(((SelectVideoBean)selectedItems.get(i)).video.getId() == videoBean.getId()){
                                    videoList.remove(((SelectVideoBean)selectedItems.get(i)).video);
                                    selectedItems.remove(selectedItems.get(i));
                                }
                            }
                            notifyDataSetChanged();
                            moreDialog.dismiss();
                            if (selectedItems.isEmpty()) {
                                binding.collectVideosRv.setVisibility(View.GONE);
                                binding.editLayout.setVisibility(View.GONE);
                                binding.viewEmpty.getRoot().setVisibility(View.VISIBLE);
                                binding.titleBar.rightTitle.setVisibility(View.GONE);
                            }
                            break;
                        case 4: // 重命名
                            moreDialog.dismiss();

                            InputDialog renameDialog = new InputDialog(MyCollectionActivity.this);
                            renameDialog.setDefaults(getString(R.string.dialog_more_text_rename),
                                    getString(R.string.dialog_more_text_rename_tips),
                                    new InputDialog.InputDialogClickListener() {
                                        @Override
                                        public void onConfirm(String inputText) {
                                            DataCollectionTool.reportClick("video_play_list_rename");
                                            // The new name is set on the shared VideoBean, so this
                                            // row and the list given to the player both show it,
                                            // and it is then saved by id. An empty input is passed
                                            // through unchanged.
                                            videoBean.setFileName(inputText);
                                            videoBean.update(videoBean.getId());
                                            renameDialog.dismiss();

                                            YToast.showSuccess(getResources().getString(R.string.rename_success));
                                            notifyItemChanged(position);
                                        }
                                    });
                            renameDialog.show();
                            break;
                        case 6://查看文件位置
                            DataCollectionTool.reportClick("video_play_list_file_position");
                            moreDialog.dismiss();
                            // Shows the selected video's details in a separate dialog after the
                            // more dialog closes.
                            VideoInfoDialog videoInfoDialog = new VideoInfoDialog(videoBean);
                            videoInfoDialog.show(getSupportFragmentManager(), "videoInfoDialog");
                            break;
                    }
                }
            });
            moreDialog.show(getSupportFragmentManager(), "VideoListMoreDialog");
        }

    }

    /**
     * Looks up each child view once per holder, so bindItem only sets values. The image container
     * is kept as a View because bindItem changes only its left margin.
     */
    static class MyCollectionViewHolder extends RecyclerView.ViewHolder {

        ImageView image, cover, label;

        MyTextView duration;

        ImageView moreButton;

        MyTextView mainTitle, subTitle;

        ProgressBar historyProgress;

        View imageContainer;

        public MyCollectionViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
            cover = view.findViewById(R.id.iv_cover);
            label = view.findViewById(R.id.iv_label);
            duration = view.findViewById(R.id.tv_duration);
            moreButton = view.findViewById(R.id.iv_more);
            mainTitle = view.findViewById(R.id.tv_main_title);
            subTitle = view.findViewById(R.id.tv_sub_title);
            historyProgress = view.findViewById(R.id.pb_history);
            imageContainer = view.findViewById(R.id.rl_image);
        }
    }
}
