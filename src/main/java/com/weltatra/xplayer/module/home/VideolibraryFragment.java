/*
 * Shows the local video library in three tabs (all videos, playlists, folders) plus a strip of
 * recently played videos, all read from the LitePal database. onResume acts as the single reload
 * path: it queries every VideoBean, seeds a default playlist and folder if none exist, then sorts,
 * rebuilds the adapters and updates header text. Dialogs opened from the list and the upload event
 * call onResume again after changing data, so state flows database to fields to adapters on each
 * call. Scanning first checks storage permissions, choosing the permission set by API level,
 * before opening the scan screen.
 */
package com.weltatra.xplayer.module.home;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.BaseFragment;
import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.PlaylistBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener;
import com.weltatra.xplayer.databinding.FragmentVideoLibraryBinding;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.dialog.VideoCommonDialog;
import com.weltatra.xplayer.dialog.VideoInfoDialog;
import com.weltatra.xplayer.dialog.VideoListMoreDialog;
import com.weltatra.xplayer.dialog.VideoListSortDialog;
import com.weltatra.xplayer.dialog.VideoMoreDialog;
import com.weltatra.xplayer.module.select.AddPlaylistDialog;
import com.weltatra.xplayer.module.wifishare.handler.FileUploadHandler;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.FontUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.PermissionPageUtils;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.InputDialog;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class VideolibraryFragment extends BaseFragment<FragmentVideoLibraryBinding> {

    /**
     * Preference key under which the chosen list style (1, 2 or 3) is stored, so the layout
     * survives restarts.
     */
    private static String videoShowStyleKey = "VIDEO_SHOW_STYLE";

    /**
     * Selected tab: 1 all videos, 2 playlists, 3 folders; updateTabSelection reads it to pick the
     * visible container.
     */
    private int libraryTab = 1;
    /**
     * List style: 1 single column, 2 two-column grid, 3 the text-column layout; onInit loads it
     * from preferences with 1 as default.
     */
    private int viewStyle = 1;

    /**
     * Raw lists holding VideoBean, FolderBean and PlaylistBean rows; code that reads them casts
     * the elements back to the bean type.
     */
    private List videoList;
    private List folderList;
    private List playlistList;

    /**
     * Kept so onResume can remove the previous app bar listener before adding a new one.
     */
    private AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> offsetChangedListener;

    /**
     * Reads all folders with their associations eagerly; if the table is empty it saves one type-1
     * entry named with the recent-add string. folderList still holds the empty result in that
     * case, and refreshFolderList re-queries later so the new row appears.
     */
    private void loadFolders() {
        folderList = LitePal.findAll(FolderBean.class, true);
        if (folderList == null || folderList.isEmpty()) {

            FolderBean folderBean = new FolderBean();
            folderBean.setName(getString(R.string.recent_add));
            folderBean.setType(1);
            folderBean.save();
        }
    }

    /**
     * Same seeding as loadFolders, applied to playlists: an empty table gets one type-1 entry
     * named with the recent-add string.
     */
    private void loadPlaylists() {

        playlistList = LitePal.findAll(PlaylistBean.class, true);
        if (playlistList == null || playlistList.isEmpty()) {

            PlaylistBean playlistBean = new PlaylistBean();
            playlistBean.setName(getString(R.string.recent_add));
            playlistBean.setType(1);
            playlistBean.save();
        }
    }

    // 加载最近播放视频
    private void loadRecentVideos() {
        // Any exception from the query or adapter setup falls through to the catch, which hides
        // the section rather than leaving it half built.
        try {

            // Takes at most 10 videos that have been played (playTime above 0), most recently
            // played first.
            List<VideoBean> data = LitePal.where("playTime > ?", "0")
                    .order("playTime desc")
                    .limit(10)
                    .find(VideoBean.class);

            // With an empty result both the list and its title are hidden and the method returns
            // before any adapter is built.
            if (!data.isEmpty()) {
                mBinding.rvRecentViewing.setVisibility(View.VISIBLE);
                mBinding.layoutRecentViewingTitle.setVisibility(View.VISIBLE);
                // Replaces the click listener that onInit set on the title, so from here on a
                // click opens playback history.
                mBinding.layoutRecentViewingTitle.setOnClickListener((view) -> {
                    openRecentViewing(view);
                });
            } else {
                mBinding.rvRecentViewing.setVisibility(View.GONE);
                mBinding.layoutRecentViewingTitle.setVisibility(View.GONE);
                return;
            }

            RecentViewingAdapter adapter = new RecentViewingAdapter(data, getActivity());
            LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mBinding.rvRecentViewing.setLayoutManager(layout);
            mBinding.rvRecentViewing.setAdapter(adapter);

        } catch (Exception e) {
            mBinding.rvRecentViewing.setVisibility(View.GONE);
            mBinding.layoutRecentViewingTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows exactly one of the three include containers for tab 1, 2 or 3 and styles the matching
     * label dark and bold, the other two grey and regular. Any other libraryTab value changes
     * nothing.
     */
    private void updateTabSelection() {

        if (libraryTab == 1) {

            // 所有视频
            mBinding.includeAllVideos.rootContainer.setVisibility(View.VISIBLE);
            mBinding.includePlaylist.rootContainer.setVisibility(View.GONE);
            mBinding.includeFolder.rootContainer.setVisibility(View.GONE);

            mBinding.tvAllVideos.setTextColor(Color.parseColor("#31344E"));
            FontUtils.applyBoldFont(mBinding.tvAllVideos);
            mBinding.tvPlaylist.setTextColor(Color.parseColor("#5D5F6B"));
            FontUtils.applyRegularFont(mBinding.tvPlaylist);
            mBinding.tvFolder.setTextColor(Color.parseColor("#5D5F6B"));
            FontUtils.applyRegularFont(mBinding.tvFolder);

        } else if (libraryTab == 2) {

            // 播放列表
            mBinding.includeAllVideos.rootContainer.setVisibility(View.GONE);
            mBinding.includePlaylist.rootContainer.setVisibility(View.VISIBLE);
            mBinding.includeFolder.rootContainer.setVisibility(View.GONE);

            mBinding.tvAllVideos.setTextColor(Color.parseColor("#5D5F6B"));
            FontUtils.applyRegularFont(mBinding.tvAllVideos);
            mBinding.tvPlaylist.setTextColor(Color.parseColor("#31344E"));
            FontUtils.applyBoldFont(mBinding.tvPlaylist);
            mBinding.tvFolder.setTextColor(Color.parseColor("#5D5F6B"));
            FontUtils.applyRegularFont(mBinding.tvFolder);

        } else if (libraryTab == 3) {

            // 文件夹
            mBinding.includeAllVideos.rootContainer.setVisibility(View.GONE);
            mBinding.includePlaylist.rootContainer.setVisibility(View.GONE);
            mBinding.includeFolder.rootContainer.setVisibility(View.VISIBLE);

            mBinding.tvAllVideos.setTextColor(Color.parseColor("#5D5F6B"));
            FontUtils.applyRegularFont(mBinding.tvAllVideos);
            mBinding.tvPlaylist.setTextColor(Color.parseColor("#5D5F6B"));
            FontUtils.applyRegularFont(mBinding.tvPlaylist);
            mBinding.tvFolder.setTextColor(Color.parseColor("#31344E"));
            FontUtils.applyBoldFont(mBinding.tvFolder);

        }
    }

    private void openRecentViewing(View view) {
        JumpUtils.openPlaybackHistory(getActivity(), getString(R.string.recent_viewing));
    }

    private void onScanClick(View view) {
        requestScanPermission();
    }

    private void onScanSettingsClick(View view) {
        JumpUtils.openSearch(getActivity());
    }

    /**
     * The type chosen in the sort dialog goes through sortVideos to sortVideosBy, so it uses the
     * same 0 to 7 numbering.
     */
    private void onSortClick(View view) {
        VideoListSortDialog videoListSortDialog = new VideoListSortDialog();
        videoListSortDialog.setOnSortChangeListener((type) -> {
            sortVideos(type);
        });
        videoListSortDialog.show(getChildFragmentManager(), "videoListSortDialog");
    }

    private void onListMoreClick(View view) {
        VideoListMoreDialog videoListMoreDialog = new VideoListMoreDialog();
        videoListMoreDialog.setChangeListener(new OnVideoListDialogChangeListener() {
            @Override
            public void onOptionSelected(int itemId) {
                // Option 2 starts the permission check for scanning, option 1 reloads everything
                // via onResume; other ids do nothing.
                if (itemId == 2) {
                    requestScanPermission();
                } else if(itemId == 1){
                    onResume();
                }
            }
        });
        videoListMoreDialog.show(getChildFragmentManager(), "VideoListMoreDialog");
    }

    private void onLocalSettingsClick(View view) {
        JumpUtils.openSearch(getActivity());
    }

    private void onAllVideosTabClick(View view) {
        libraryTab = 1;
        updateTabSelection();
    }

    private void onPlaylistTabClick(View view) {
        libraryTab = 2;
        DataCollectionTool.reportClick("video_play_list");
        updateTabSelection();
    }

    private void onFolderTabClick(View view) {
        libraryTab = 3;
        DataCollectionTool.reportClick("video_folder");
        updateTabSelection();
    }

    private void onNewFolderClick(View view) {
        DataCollectionTool.reportClick("video_folder_new");
        showNewFolderDialog();
    }

    private void onNewPlaylistClick(View view) {
        DataCollectionTool.reportClick("video_play_list_new");
        showNewPlaylistDialog();
    }

    /**
     * Cycles the style 1 to 2 to 3 and back to 1, with any unexpected value also going to 1. The
     * new style is written to preferences before the list is rebuilt, so it is remembered even if
     * the rebuild fails.
     */
    private void onViewStyleClick(View view) {
        if (viewStyle == 1) {
            SPUtils.getInstance().put(videoShowStyleKey, 2);
            viewStyle = 2;
        } else if(viewStyle == 2) {
            SPUtils.getInstance().put(videoShowStyleKey, 3);
            viewStyle = 3;
        } else {
            SPUtils.getInstance().put(videoShowStyleKey, 1);
            viewStyle = 1;
        }
        refreshVideoList();
    }

    private void sortVideos(int sort){
        sortVideosBy(sort);
    }

    /**
     * The typed name goes straight to createFolder once confirmed.
     */
    private void showNewFolderDialog() {
        InputDialog dialog = new InputDialog(getActivity());
        dialog.setCustomButtons(getString(R.string.new_folder), getString(R.string.btn_ok),
                getString(R.string.btn_cancel), (inputString) ->
                        createFolder(inputString)
        );
        dialog.show();
    }

    private void showNewPlaylistDialog() {
        InputDialog dialog = new InputDialog(getActivity());
        dialog.setCustomButtons(getString(R.string.new_playlist), getString(R.string.btn_ok),
                getString(R.string.btn_cancel), (inputString) ->
                        createPlaylist(inputString)
        );
        dialog.show();
    }

    /**
     * The result of save is not checked here; the folder list is re-queried and redrawn either
     * way.
     */
    private void createFolder(String folderName) {
        FolderBean folderBean = new FolderBean();
        folderBean.setName(folderName);
        folderBean.save();
        refreshFolderList();
    }

    /**
     * save returns whether the row was written; only on success is the playlist list redrawn,
     * otherwise an error toast is shown and logged.
     */
    private void createPlaylist(String playlistName) {
        PlaylistBean playlistBean = new PlaylistBean();
        playlistBean.setName(playlistName);
        if (playlistBean.save()) {
            YToast.showSuccess(getResources().getString(R.string.new_playlist_success));
            refreshPlaylistList();
        } else {
            YToast.showError(getResources().getString(R.string.new_playlist_fail));
            Log.e(TAG,"save false");
        }
    }

    /**
     * Trims only the first folder returned in folderList, dropping each video whose addTime is
     * more than 604800000 ms (7 × 24 × 3600 × 1000) before now. A video added 8 days ago is
     * removed, one added 6 days ago stays. The entry is then saved.
     */
    private void cleanExpiredFolderVideos() {
        if(folderList == null || folderList.isEmpty()) return;
        FolderBean folderBean = (FolderBean) folderList.get(0);
        // Removal goes through the iterator so the list can be changed while it is being walked
        // without a ConcurrentModificationException.
        Iterator<VideoBean> iterator = folderBean.getVideoBeanList().iterator();
        long currentTime = System.currentTimeMillis();
        while (iterator.hasNext()) {
            VideoBean videoBean = iterator.next();
            long createTime = videoBean.getAddTime();
            // 超过7天的移除
            if (currentTime - createTime > 604800000L) {
                iterator.remove();
            }
        }
        folderBean.save();
    }

    /**
     * Same 7-day trim as cleanExpiredFolderVideos, applied to the first playlist returned.
     */
    private void cleanExpiredPlaylistVideos() {
        if(playlistList == null || playlistList.isEmpty()) return;
        PlaylistBean playlistBean = (PlaylistBean) playlistList.get(0);
        Iterator<VideoBean> iterator = playlistBean.getVideoBeanList().iterator();
        long currentTime = System.currentTimeMillis();
        while (iterator.hasNext()) {
            VideoBean videoBean = iterator.next();
            long createTime = videoBean.getAddTime();
            // 超过7天的移除
            if (currentTime - createTime > 604800000L) {
                iterator.remove();
            }
        }
        playlistBean.save();
    }

    /**
     * Handles the per-video more menu; the position passed in is the row's index in the current,
     * already sorted videoList.
     */
    private AllVideoAdapter.onMoreClickListener moreClickListener = new AllVideoAdapter.onMoreClickListener() {

        @Override
        public void onMoreClick(VideoBean videoBean, int position) {

            VideoMoreDialog videoMoreDialog = new VideoMoreDialog(videoBean);
            videoMoreDialog.setOnMoreChangeListener(new OnVideoListDialogChangeListener() {
                @Override
                public void onOptionSelected(int itemId) {

                    // Ids 0 to 6, 8 and 9 have cases; any other id, such as 7, does nothing.
                    switch (itemId) {

                        case 0:
                            // 添加到播放列表
                            DataCollectionTool.reportClick("video_play_list_remove");
                            // The dialog takes a list, so the single video is wrapped in a
                            // one-element list.
                            List<VideoBean> list = new ArrayList<>();
                            list.add(videoBean);
                            AddPlaylistDialog addPlaylistDialog = new AddPlaylistDialog(list);
                            addPlaylistDialog.show(getChildFragmentManager(), "");
                            break;

                        case 1:
                            // 播放
                            videoMoreDialog.dismiss();
                            // Starts playback of the whole current list from the tapped row, which
                            // only matches because the adapter was built from this same videoList
                            // in this order.
                            JumpUtils.playVideoList(getContext(), videoList, position, true);
                            break;

                        case 2:
                            // 加入收藏
                            DataCollectionTool.reportClick("video_play_list_collect");
                            // Sets the flag on the bean and writes it to the row with the bean's
                            // id.
                            videoBean.setSubscribe(1);
                            videoBean.update(videoBean.getId());
                            videoMoreDialog.dismiss();
                            YToast.showSuccess(getResources().getString(R.string.collect_success));
                            break;

                        case 3:
                            // 分享视频
                            videoMoreDialog.dismiss();
                            try {
                                CommonUtils.shareFile(getContext(), videoBean.getPath(), videoBean.getFormat());
                            } catch (Exception e) {
                                ToastUtils.showShort("操作出错");
                            }
                            break;

                        case 4:
                            // 重新命名
                            videoMoreDialog.dismiss();
                            InputDialog dialog = new InputDialog(getContext());
                            // On confirm only the stored fileName is changed, then the fragment
                            // reloads so the list shows the new name.
                            dialog.setDefaults(getString(R.string.dialog_more_text_rename), getString(R.string.dialog_more_text_rename_tips), new InputDialog.InputDialogClickListener() {
                                @Override
                                public void onConfirm(String inputString) {
                                    DataCollectionTool.reportClick("video_play_list_rename");
                                    videoBean.setFileName(inputString);
                                    videoBean.update(videoBean.getId());
                                    dialog.dismiss();
                                    YToast.showSuccess(getResources().getString(R.string.rename_success));
                                    VideolibraryFragment.this.onResume();
                                }
                            });
                            dialog.show();
                            break;

                        case 5:
                            // 删除视频
                            videoMoreDialog.dismiss();
                            VideoCommonDialog deleteDialog = new VideoCommonDialog(getString(R.string.dialog_text_delete_video), getString(R.string.dialog_text_delete_video_tips), false);
                            deleteDialog.setMoreChangeListener(new OnVideoListDialogChangeListener() {

                                @Override
                                public void onOptionSelected(int itemId) {

                                    // The database row is always deleted; the file on disk is
                                    // deleted only when the video has a non-empty source. The
                                    // reload afterwards removes the row from the list.
                                    videoBean.delete();
                                    if (!TextUtils.isEmpty(videoBean.getSource())) {
                                        File file = new File(videoBean.getPath());
                                        file.delete();
                                    }
                                    DataCollectionTool.reportClick("video_play_list_delete");
                                    YToast.showSuccess(getResources().getString(R.string.delete_success));
                                    onResume();
                                }

                            });
                            deleteDialog.show(getChildFragmentManager(), "DelVideoCommonDialog");
                            break;

                        case 6:
                            // 查看文件位置
                            DataCollectionTool.reportClick("video_play_list_file_position");
                            videoMoreDialog.dismiss();
                            VideoInfoDialog videoFileInfoDialog = new VideoInfoDialog(videoBean);
                            videoFileInfoDialog.show(getChildFragmentManager(), "videoInfoDialog");
                            break;

                        case 8:
                            // 取消收藏
                            DataCollectionTool.reportClick("video_play_list_un_collect");
                            // Writes subscribe = 0 through ContentValues on the row with this id
                            // rather than through the bean, then confirms with a toast.
                            ContentValues values = new ContentValues();
                            values.put("subscribe", 0);
                            LitePal.update(VideoBean.class, values, videoBean.getId());
                            videoMoreDialog.dismiss();
                            YToast.showSuccess(getResources().getString(R.string.uncollect_success));
                            break;

                        // Option 9 only reloads the fragment.
                        case 9:
                            onResume();
                            break;
                    }
                }
            });
            videoMoreDialog.show(getChildFragmentManager(), "VideoListMoreDialog");
        }
    };

    /**
     * Rebuilds the all-videos list for the current viewStyle, creating a new adapter each time
     * with the shared more-menu listener. Does nothing when videoList has not been loaded yet.
     */
    private void refreshVideoList() {

        if (videoList == null) {
            return;
        }

        if (viewStyle == 1) {
            mBinding.includeAllVideos.videoListShowType.setImageDrawable(getResources().getDrawable(R.drawable.video_list_one_column_style));
            AllVideoAdapter adapter = new AllVideoAdapter(viewStyle, videoList);
            adapter.setOnMoreClickListener(moreClickListener);
            mBinding.includeAllVideos.rvVideoList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mBinding.includeAllVideos.rvVideoList.setAdapter(adapter);
            // The same RecyclerView is reused for every style, so padding is reset to 0 here;
            // otherwise the 10 dp side padding of the grid style would remain after switching
            // back.
            mBinding.includeAllVideos.rvVideoList.setPadding(0,0,0,0);
        } else if(viewStyle == 2) {
            mBinding.includeAllVideos.videoListShowType.setImageDrawable(getResources().getDrawable(R.drawable.video_list_two_column_style));
            AllVideoAdapter adapter = new AllVideoAdapter(viewStyle, videoList);
            adapter.setOnMoreClickListener(moreClickListener);
            int spanCount = 2;
            mBinding.includeAllVideos.rvVideoList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            mBinding.includeAllVideos.rvVideoList.setAdapter(adapter);
            // Grid style: 2 columns with 10 dp padding on the left and right.
            mBinding.includeAllVideos.rvVideoList.setPadding(ConvertUtils.dp2px(10),0,ConvertUtils.dp2px(10),0);
        } else {
            mBinding.includeAllVideos.videoListShowType.setImageDrawable(getResources().getDrawable(R.drawable.video_list_txt_column_style));
            AllVideoAdapter adapter = new AllVideoAdapter(viewStyle, videoList);
            adapter.setOnMoreClickListener(moreClickListener);
            mBinding.includeAllVideos.rvVideoList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mBinding.includeAllVideos.rvVideoList.setAdapter(adapter);
            mBinding.includeAllVideos.rvVideoList.setPadding(0,0,0,0);
        }
    }

    /**
     * Re-reads all folders with associations, trims old videos from the first one, then installs a
     * fresh adapter; with no folders it returns and the old adapter stays.
     */
    private void refreshFolderList() {
        folderList = LitePal.findAll(FolderBean.class, true);
        if (folderList == null || folderList.isEmpty()) return;
        cleanExpiredFolderVideos();
        FolderAdapter adapter = new FolderAdapter(folderList, getActivity());
        mBinding.includeFolder.rvFolderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.includeFolder.rvFolderList.setAdapter(adapter);
    }

    /**
     * Playlist version of refreshFolderList: re-query, trim the first entry, rebuild the adapter,
     * or stop early if there are none.
     */
    private void refreshPlaylistList() {
        playlistList = LitePal.findAll(PlaylistBean.class, true);
        if (playlistList == null || playlistList.isEmpty()) return;
        cleanExpiredPlaylistVideos();
        PlaylistAdapter adapter = new PlaylistAdapter(playlistList, getActivity());
        mBinding.includePlaylist.rvPlaylist.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.includePlaylist.rvPlaylist.setAdapter(adapter);
    }

    /**
     * Sorts videoList in place and then redraws it. Even values use a comparator as is and the
     * next odd value its reverse: 0/1 new-to-old, 2/3 A-to-Z, 4/5 long-to-short, 6/7 big-to-small.
     * A value outside 0 to 7 leaves the order unchanged but still redraws. Expects videoList to be
     * non-null.
     */
    private void sortVideosBy(int param) {
        switch (param) {
            case 0:
                videoList.sort(new AllVideoComparator.NewToOldComparator());
                break;
            case 1:
                videoList.sort(new AllVideoComparator.NewToOldComparator().reversed());
                break;
            case 2:
                videoList.sort(new AllVideoComparator.AToZComparator());
                break;
            case 3:
                videoList.sort(new AllVideoComparator.AToZComparator().reversed());
                break;
            case 4:
                videoList.sort(new AllVideoComparator.LongToShortComparator());
                break;
            case 5:
                videoList.sort(new AllVideoComparator.LongToShortComparator().reversed());
                break;
            case 6:
                videoList.sort(new AllVideoComparator.BigToSmallComparator());
                break;
            case 7:
                videoList.sort(new AllVideoComparator.BigToSmallComparator().reversed());
                break;
        }
        refreshVideoList();
    }

    /**
     * Adds up getSize over all videos and formats the sum, e.g. sizes 1024 and 2048 give 3072
     * passed to formatFileSize. With no videos it returns "0KB" without calling the formatter.
     */
    public String getTotalSizeText() {

        long totalSize = 0;

        if (videoList != null && !videoList.isEmpty()) {
            for (VideoBean videoBean : (List<VideoBean>) videoList) {
                totalSize += videoBean.getSize();
            }
            return CommonUtils.formatFileSize(totalSize);
        }

        return "0KB";
    }

    public void startVideoScan() {
        JumpUtils.openLocalScan(getActivity());
    }

    @Override
    public FragmentVideoLibraryBinding onCreateViewBinding(@NonNull LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        return FragmentVideoLibraryBinding.inflate(inflater);
    }

    @Override
    public void onInit() {

        // Restores the saved list style before any list is drawn; onResume uses it when it sorts
        // and redraws.
        viewStyle = SPUtils.getInstance().getInt(videoShowStyleKey, 1);

        // 扫 去扫描
        mBinding.rtvToScan.setOnClickListener(this::onScanClick);

        mBinding.layoutSearch1.setOnClickListener(this::onScanSettingsClick);
        mBinding.layoutSearch2.setOnClickListener(this::onLocalSettingsClick);

        mBinding.tvAllVideos.setOnClickListener(this::onAllVideosTabClick);
        mBinding.tvPlaylist.setOnClickListener(this::onPlaylistTabClick);
        mBinding.tvFolder.setOnClickListener(this::onFolderTabClick);

        mBinding.includeFolder.layoutNewFolder.setOnClickListener(this::onNewFolderClick);
        mBinding.includePlaylist.layoutNewPlaylist.setOnClickListener(this::onNewPlaylistClick);

        mBinding.includeAllVideos.videoListShowType.setOnClickListener(this::onViewStyleClick);
        mBinding.includeAllVideos.videoListSortIv.setOnClickListener(this::onSortClick);
        mBinding.includeAllVideos.videoListMoreIv.setOnClickListener(this::onListMoreClick);

        // Only reports the click; loadRecentVideos later sets a listener that also opens the
        // history screen.
        mBinding.layoutRecentViewingTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCollectionTool.reportClick("video_recently_play");
            }
        });

        mBinding.rvRecentViewing.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The first item gets ConvertUtils.dp2px(16) on the left and the others
                // ConvertUtils.dp2px(8). Only the last item gets ConvertUtils.dp2px(16) on the right. For
                // three items, left is 16, 8, 8 and right is 0, 0, 16.
                int itemPosition = parent.getChildAdapterPosition(view);
                // Without an adapter the offsets stay as set by super. A view not yet bound gets
                // position -1 from getChildAdapterPosition, so it gets the 8 dp left offset.
                if(parent.getAdapter() != null) {
                    if (itemPosition == 0) {
                        outRect.left = ConvertUtils.dp2px(16);
                    } else {
                        outRect.left = ConvertUtils.dp2px(8);
                    }

                    if (itemPosition == parent.getAdapter().getItemCount()-1){
                        outRect.right = ConvertUtils.dp2px(16);
                    } else {
                        outRect.right = 0;
                    }
                }
            }
        });
    }

    /**
     * Handles the request code 0 issued by requestScanPermission. Only the first result is
     * checked, so with READ granted and WRITE denied the scan still starts. An empty result, as
     * when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //用户同意授予权限
            startVideoScan();
        } else {
            //用户拒绝授予权限
            new PermissionJumpSettingDialog(getActivity()).setListener(new PermissionJumpSettingDialog.OnAlertDialogClickListener() {
                @Override
                public void onConfirm() {
                    PermissionPageUtils.getInstance(getActivity()).openAppSettings();
                }
            }).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume doubles as the full reload, and the dialogs and the upload event call it
        // directly. Each call replaces videoList with a fresh query, which is then put in the
        // order the sort dialog keeps (group playState, child lastState).
        videoList = LitePal.findAll(VideoBean.class);
        loadPlaylists();
        loadFolders();

        if (videoList != null && !videoList.isEmpty()) {

            // Header line: the video count in dark colour, the localized word for videos, a bar,
            // then the total size from getTotalSizeText.
            mBinding.includeAllVideos.rtvAllVideoInfo.setText(Html.fromHtml("<font color='#31344E'>" + videoList.size() + "</font> " + getString(R.string.videos) + " | " + getTotalSizeText()));

            mBinding.svMain.setVisibility(View.VISIBLE);

            // onResume runs many times, so the previous listener is removed first; without this
            // each reload would add another listener to the app bar.
            if (offsetChangedListener != null) {
                mBinding.appBar.removeOnOffsetChangedListener(offsetChangedListener);
            }
            offsetChangedListener = new AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // An offset of 0 means the app bar is fully expanded; any other offset
                    // switches the host page background to its collapsed form. The host activity
                    // must be a HomeActivity.
                    if (verticalOffset == 0) {
                        //展开状态
                        ((HomeActivity) getActivity()).setPageBackground(false);
                    } else {
                        //折叠状态
                        ((HomeActivity) getActivity()).setPageBackground(true);
                    }
                }
            };
            mBinding.appBar.addOnOffsetChangedListener(offsetChangedListener);

            mBinding.layoutEmpty.setVisibility(View.GONE);
            // Tabs are styled first, then sorting also redraws the video list, and the folder and
            // playlist lists are rebuilt after loadPlaylists and loadFolders so seeded rows are
            // included.
            updateTabSelection();
            // With lastState 0 or 1, each playState picks one comparator pair: playState 2 with
            // lastState 1 gives 5, which sorts short to long.
            sortVideosBy(Constans.playState * 2 + Constans.lastState);
            refreshFolderList();
            refreshPlaylistList();
            loadRecentVideos();
        } else {
            mBinding.svMain.setVisibility(View.GONE);
            mBinding.layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning true has BaseFragment register this fragment for EventBus, which is what lets
     * refreshFileUpload receive events.
     */
    @Override
    protected boolean isEventBus() {
        return true;
    }

    /**
     * Runs on the main thread when an upload finishes and schedules a full reload 500 ms later
     * through a main-looper Handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFileUpload(FileUploadHandler.FileUploadUpdate event) {
        Log.i(TAG, "refresh!");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            public void run() {
                onResume();
            }

        }, 500);
    }

    /**
     * Chooses the permission set by platform: on API 33 or later, and only when the app also
     * targets 33 or later, the READ_MEDIA_* trio; otherwise the legacy read and write storage
     * pair. If already granted it opens the scan screen directly.
     */
    public void requestScanPermission() {
        String[] storagePermissionGroup = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        String[] venusStoragePermissionGroup = {
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
        };

        boolean hasPermission;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            hasPermission = PermissionUtils.isGranted(venusStoragePermissionGroup);
        } else {
            hasPermission = PermissionUtils.isGranted(storagePermissionGroup);
        }

        // Missing permissions first show an explanation dialog; only its confirm button issues the
        // request, with code 0, and the answer arrives in onRequestPermissionsResult.
        if (!hasPermission) {
            new AlertDialog(getActivity())
                    .setDialogTitle(getString(R.string.scan_local_files))
                    .setMessage(getString(R.string.scan_local_files_tips))
                    .setCancelText(getString(R.string.btn_cancel))
                    .setCancelOnTouchOutside(true)
                    .setConfirmText(getString(R.string.prermit))
                    .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                        @Override
                        public void onConfirm() {

                            // Repeats the same API and target check so the request asks for the
                            // same set that was checked above.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                                requestPermissions(venusStoragePermissionGroup, 0);
                            } else {
                                requestPermissions(storagePermissionGroup, 0);
                            }
                        }
                    }).show();
        } else {
            startVideoScan();
        }
    }
}
