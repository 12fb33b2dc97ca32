/*
 * Bottom-sheet dialog that turns parsed media info into download jobs, either for one video or for
 * a whole playlist. NewPipeData or DownloadJsonData arrives through a constructor or a setter, and
 * initViews or that setter sends it to one of four panels: the single/playlist type selector
 * (showTypeSelect), a picker for several JSON entries (showVideoList), the quality grid with a
 * file-name field (buildMediaItems then showMediaList), or the playlist resolution grid
 * (showPlaylistResolutions). The quality grid path creates a fresh DownLoadTask that onClick fills
 * from the selected grid item and hands to DownLoadService. The playlist path instead saves
 * DownloadPars rows with LitePal. The nested adapters keep the selected position that onClick and
 * the playlist button read.
 */
package com.weltatra.xplayer.dialog;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.base.BaseDialog;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.DownloadJsonData;
import com.weltatra.xplayer.bean.DownloadJsonVideo;
import com.weltatra.xplayer.bean.DownloadPars;
import com.weltatra.xplayer.bean.NewPipeData;
import com.weltatra.xplayer.bean.NewPipeStream;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.databinding.DialogDownloadBinding;
import com.weltatra.xplayer.databinding.ItemDownloadDialogBinding;
import com.weltatra.xplayer.databinding.ItemSelectMultipleBinding;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.download.DownLoadService;
import com.weltatra.xplayer.download.DownloadManager;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.GetSizeUtil;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.InputMethodUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.NetWorkUtil;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.vip.VipConstant;
import com.weltatra.xplayer.widget.GridSpacingItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

import sg.jeffmony.downloader.m3u8.M3U8Utils;

public class DownLoadJsonDialog extends BaseDialog<DialogDownloadBinding> implements View.OnClickListener {

    /**
     * Created afresh by each buildMediaItems call and filled in by onClick just before the
     * download starts. showPlaylistResolutions sets it to null, because the playlist path saves
     * DownloadPars entries instead.
     */
    private DownLoadTask downloadTask;
    public String fileName;
    public String coverUrl;
    /**
     * Built by showMediaList; its selected position decides which stream or URL onClick downloads.
     * When it is null, onClick falls back to index 0 for NewPipe data and to an empty video URL
     * otherwise.
     */
    private FileSelectAdapter fileSelectAdapter;
    private DownloadJsonData jsonData;
    /**
     * Each setter clears the other of jsonData and newPipeData. The branches in onClick,
     * buildMediaItems and resolveUniqueName test newPipeData first.
     */
    private NewPipeData newPipeData;
    /**
     * Stored on each task as its url, and opened in the browser by the visit-web button.
     */
    public String sourceUrl;
    /**
     * Set by the NewPipe constructor and forced to true by setPlaylistMode. While it is true, both
     * setters show the single-video/whole-playlist selector instead of the quality grid.
     */
    private boolean playlistMode = false;
    /**
     * Handed back to callBack.onParsPlaylist when the user asks to parse the whole playlist; only
     * setPlaylistMode sets it.
     */
    private String playlistUrl = null;
    /**
     * Receives the whole-playlist parse request; stored by the NewPipe constructor and by
     * setPlaylistMode.
     */
    private IConstantCallBack callBack;
    /**
     * True for the two data-carrying constructors. Together with a measured length under 10 000
     * ms, it switches the quality panel to the VIP hint layout in fetchVideoDuration.
     */
    private boolean fromExternal = false;
    public String rawTitle;
    /**
     * Value 0 comes from the URL-only constructor, for which initViews picks no content panel.
     */
    private int dataType = 0;// 1:newPipeData 2:jsonData


    /**
     * Keeps only the source URL and title. initViews shows no content for this form, so
     * setJsonData or setNewPipeData has to be called to fill the dialog.
     */
    public DownLoadJsonDialog(Context context,String url, String rawTitle) {
        super(context);
        sourceUrl = url;
        this.rawTitle = rawTitle;
        dataType = 0;
    }

    /**
     * isPlaylist with a null pipeData is accepted: initViews then shows the type selector with
     * only the whole-playlist choice.
     */
    public DownLoadJsonDialog(Context context, NewPipeData pipeData, boolean isPlaylist,String url, String rawTitle, IConstantCallBack call) {
        super(context);
        sourceUrl = url;
        this.rawTitle = rawTitle;
        fromExternal = true;
        newPipeData = pipeData;
        playlistMode = isPlaylist;
        callBack = call;
        dataType = 1;
    }

    /**
     * playlistMode stays false here, so initViews goes straight to setJsonData without the type
     * selector.
     */
    public DownLoadJsonDialog(Context context, DownloadJsonData downloadJsonData, String url, String rawTitle) {
        super(context);
        sourceUrl = url;
        this.rawTitle = rawTitle;
        fromExternal = true;
        jsonData = downloadJsonData;
        dataType = 2;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }




    /**
     * Network type 1 gets the Wi-Fi icon and any other value gets the mobile-data icon. For
     * NewPipe data in playlist mode, setPlaylistMode(true) runs first so that playlistUrl and
     * callBack are stored before setNewPipeData shows the selector with the stream count. With no
     * data, setPlaylistMode(false) shows the selector with the single-video button hidden.
     */
    @Override
    public void initViews() {
        if(NetWorkUtil.getNetworkType(context) != 1){
            binding.ivNetType.setImageResource(R.drawable.ic_net_type_data);
        }else{
            binding.ivNetType.setImageResource(R.drawable.ic_net_type_wifi);
        }
        switch (dataType) {
            case 1:
                if(playlistMode && newPipeData == null){
                    setPlaylistMode(false,sourceUrl, callBack);
                }else if(playlistMode){
                    setPlaylistMode(true,sourceUrl, callBack);
                    setNewPipeData(newPipeData);
                }else{
                    setNewPipeData(newPipeData);
                }
                break;
            case 2:
                setJsonData(jsonData);
        }

    }


    /**
     * Routes the panel buttons. The download branch writes into downloadTask, so buildMediaItems
     * must have run first. Both download buttons are wired only after that, in showMediaList and
     * fetchVideoDuration.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.playlistView.btnVideo) {//点击playList的下一步按钮
            buildMediaItems();
        } else if (v == binding.playlistView.btnList) {//点击解析整个播放列表的按钮
            showPlaylistParse();
        } else if (v == binding.videoView.downloadOk2 || v == binding.videoView.downloadOk) {//点击下载按钮
            String quality = "";
            long fileSize = 0;

            // The edited text, not the fileName field, names the file; this local shadows the
            // field for the rest of the method.
            String fileName = binding.videoView.dialogEdittext.getText().toString().trim();
            if (TextUtils.isEmpty(fileName)) {
                YToast.show(getContext().getString(R.string.please_enter_name));
                return;
            }

            downloadTask.setThumbnail(coverUrl);

            // The size stays 0 until GetSizeUtil has reported one for the selected item.
            if (fileSelectAdapter != null) {
                fileSize = fileSelectAdapter.getSelectedSize();
                downloadTask.setFileSize(fileSize);
            }
            if (newPipeData != null) {
                int selectedIndex = 0;
                if (fileSelectAdapter != null) {
                    selectedIndex = fileSelectAdapter.getSelectedIndex();
                }
                // The grid lists the video streams in getVideoStreams order, so the selected grid
                // position maps directly to a stream. Without a grid, index 0 is used.
                NewPipeStream newPipeStream = newPipeData.getVideoStreams().get(selectedIndex);
                String videoUrl = newPipeStream.getContent();
                String suffix = newPipeStream.getFormat();
                String streamQuality = newPipeStream.getResolution();
                if (TextUtils.isEmpty(suffix)) {
                    suffix = "mp4";
                }
                String videoName = fileName + "." + suffix;
                boolean isVideoOnly = newPipeStream.isVideoOnly();
                String audioUrl = "";
                String audioName = "";
                // A video-only stream is paired with the first audio stream, if there is one. With
                // no audio stream it is downloaded as a plain video.
                if (isVideoOnly) {
                    NewPipeStream audioNewPipeStream = newPipeData.getAudioStreams().isEmpty() ? null : newPipeData.getAudioStreams().get(0);
                    if (audioNewPipeStream != null) {
                        audioUrl = audioNewPipeStream.getContent();
                        audioName = fileName + "." + audioNewPipeStream.getFormat();
                    }
                }

                // Unlike the JSON branch, this one rechecks the final name against the download
                // folder and the existing tasks. On a clash it shows the "file exists" note and
                // keeps the dialog open. For example, the name "clip" with format "webm" checks
                // "clip.webm".
                File videoFile = new File(Constans.downloadDir + videoName);
                DownLoadTask videoTask = DownloadManager.getInstance().findTaskByName(videoName);
                if (videoFile.exists() || videoTask != null) {
                    binding.videoView.tvFileExit.setVisibility(View.VISIBLE);
                    return;
                }

                downloadTask.setName(videoName);
                downloadTask.setVurl(videoUrl);
                // In a mixed download the two parts get "V" and "A" prefixes, e.g. "Vclip.mp4" and
                // "Aclip.m4a", while name keeps the unprefixed form; mixVideo 1 marks the pair.
                if (!TextUtils.isEmpty(audioUrl)) {
                    YLog.debug("组合下载");
                    downloadTask.setAurl(audioUrl);
                    downloadTask.setVname("V" + videoName);
                    downloadTask.setAname("A" + audioName);
                    downloadTask.setMixVideo(1);
                } else {
                    YLog.debug("正常下载");
                    downloadTask.setVname(videoName);
                    downloadTask.setMixVideo(0);
                }
                // getDuration() is multiplied by 1000 here and in buildMediaItems, so it is read
                // as seconds: 95 becomes 95 000 ms.
                downloadTask.setDuration(newPipeData.getDuration() * 1000L);
                downloadTask.setQuality(streamQuality);
                downloadTask.setDownLoadTime(System.currentTimeMillis());
                downloadTask.setSuffix(suffix);
                downloadTask.setUrl(sourceUrl);
                downloadTask.setFilepath(Constans.downloadDir);
                // The cache folder is keyed by the download time set just above, so
                // setDownLoadTime has to run before this line.
                downloadTask.setCachepath(Constans.getPrivateCacheDir() + downloadTask.getDownLoadTime() + "/");
                downloadTask.setState(3);
                downloadTask.setUrlHeader(newPipeStream.getHttp_headers());
                downloadTask.setVideoWidth(newPipeStream.getWidth());
                downloadTask.setVideoHeight(newPipeStream.getHeight());
                DownLoadService.startDownload(context, downloadTask);
                InputMethodUtils.hideKeyboard(context);
                dismiss();
            } else {

                // buildMediaItems set the suffix to "mp4" in its JSON branch, so name and vname
                // both take the form "clip.mp4". A name typed here is not rechecked against
                // existing files; only resolveUniqueName checked it, when the panel opened.
                if (fileSelectAdapter != null) {
                    MediaItemBean item = fileSelectAdapter.getSelectedItem();
                    downloadTask.setVurl(item.url);
                    downloadTask.setVname(fileName + "." + downloadTask.getSuffix());
                    quality = item.quality;
                    downloadTask.setQuality(quality);
                } else {
                    downloadTask.setVurl("");
                }
                downloadTask.setName(fileName + "." + downloadTask.getSuffix());
                downloadTask.setUrl(sourceUrl);
                downloadTask.setDownLoadTime(System.currentTimeMillis());
                downloadTask.setFilepath(Constans.downloadDir);
                downloadTask.setCachepath(Constans.getPrivateCacheDir() + downloadTask.getDownLoadTime() + "/");
                DownLoadService.startDownload(context, downloadTask);
                InputMethodUtils.hideKeyboard(context);
                dismiss();
            }
        }
    }

    @Override
    public DialogDownloadBinding inflateBinding(LayoutInflater inflater) {
        return DialogDownloadBinding.inflate(inflater);
    }

    //jsonData
    public void setJsonData(DownloadJsonData jsonData) {
        // newPipeData is cleared because every later branch tests it first. dealData runs before
        // any read of getVideo(), and a non-null rawTitle, truncated, replaces fileName. The
        // entries then go to the type selector in playlist mode, or straight to the quality grid
        // when there is one entry or getVideoType() is 1. Otherwise they go to the picker, which
        // narrows the list to one entry before building the grid.
        newPipeData = null;
        this.jsonData = jsonData;
        jsonData.dealData();
        if(rawTitle != null){
            fileName = CommonUtils.truncateFileName(rawTitle);
        }
        if(playlistMode){
            showTypeSelect(this.jsonData.getVideo().size());
        }else{
            if(this.jsonData.getVideo().size() == 1){
                buildMediaItems();
            }else{
                if(this.jsonData.getVideoType() == 1) {
                    buildMediaItems();
                }else{
                    showVideoList(this.jsonData.getVideo());
                }
            }
        }
    }

    public void setNewPipeData(final NewPipeData newPipeData) {
        this.jsonData = null;
        this.newPipeData = newPipeData;
        // The stream data's own name and thumbnail replace any earlier fileName or coverUrl,
        // including one set by setTitleIfEmpty.
        coverUrl = newPipeData.getThumbnailUrl();
        fileName = newPipeData.getName();
        if (playlistMode) {
            showTypeSelect(newPipeData.getVideoStreams().size());
        } else {
            buildMediaItems();
        }
    }

    //是不是播放列表
    public void setPlaylistMode(boolean playlistMode,String url, IConstantCallBack callBack) {
        // The mode is always stored as true. The argument only chooses whether the type selector
        // is shown right away with its single-video button hidden (false), or left to a later
        // setter call (true).
        this.playlistMode = true;
        this.playlistUrl = url;
        this.callBack = callBack;
        if(!playlistMode){
            showTypeSelect(0);
        }
    }

    /**
     * Fills fileName only while it is empty. It therefore has an effect only if called before
     * showMediaList copies the name into the edit field.
     */
    public void setTitleIfEmpty(String title) {
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = title;
        }
    }

    public void setCoverIfEmpty(String cover) {
        if (TextUtils.isEmpty(coverUrl)) {
            this.coverUrl = cover;
        }
    }

    private void showMediaList(List<MediaItemBean> mediaItems) {
        // Reads the first item's length; an empty list shows no length.
        long duration = mediaItems.isEmpty() ? 0 : mediaItems.get(0).duration;
        // Only a positive length is shown; fetchVideoDuration may later replace this label or hide
        // it.
        if (duration > 0) {
            binding.videoView.tvVideoDuration.setVisibility(View.VISIBLE);
            binding.videoView.tvVideoDuration.setText(DateTimeUtils.formatMillisAsClock(duration));
        }
        // The grid keeps the given order, and the adapter starts with position 0 selected.
        fileSelectAdapter = new FileSelectAdapter(mediaItems, context);
        binding.videoView.rvMediaList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.videoView.rvMediaList.addItemDecoration(new GridSpacingItemDecoration(3, ConvertUtils.dp2px(8), false));
        binding.videoView.rvMediaList.setAdapter(fileSelectAdapter);
        // The sanitized name goes into the field first. resolveUniqueName then reads it back and
        // may replace it with a numbered variant; its return value is not used here.
        binding.videoView.dialogEdittext.setText(CommonUtils.removeSpecialChars(fileName));
        binding.videoView.dialogEdittext.setSelection(binding.videoView.dialogEdittext.getText().length());
        resolveUniqueName(binding.videoView.dialogEdittext.getText().toString());
        binding.videoView.downloadOk.setOnClickListener(this);

    }



    /**
     * Offers the choice between downloading the current item and parsing the whole playlist. A
     * size of 0 hides the single-video button. Any other size shows the button, with its count
     * text fixed at "1" whatever the size was.
     */
    private void showTypeSelect(int size){
        binding.loadingView.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);
        binding.tvTitle.setText(context.getString(R.string.download_selete_type));
        binding.tvTitleSub.setText(context.getString(R.string.download_playlist));
        binding.tvTitleSub.setVisibility(View.VISIBLE);
        binding.videoView.getRoot().setVisibility(View.GONE);
        if(size == 0){
            binding.playlistView.btnVideo.setVisibility(View.GONE);
        }else{
            binding.playlistView.tvVideoCount.setText("1");
            binding.playlistView.btnVideo.setVisibility(View.VISIBLE);
            binding.playlistView.btnVideo.setOnClickListener(this);
        }
        binding.playlistView.getRoot().setVisibility(View.VISIBLE);
        binding.playlistView.btnList.setOnClickListener(this);

        DataCollectionTool.reportView("home_download_plan_multi");
    }

    /**
     * Builds one MediaItemBean per video stream or JSON entry and opens the quality grid, hiding
     * the loading, picker and playlist panels. A fresh DownLoadTask is created on every call, so
     * values set on an earlier task are dropped.
     */
    private void buildMediaItems() {
        downloadTask = new DownLoadTask();
        binding.loadingView.setVisibility(View.GONE);
        binding.multiSelectView.getRoot().setVisibility(View.GONE);
        binding.tvTitle.setText(context.getString(R.string.download_start));
        binding.tvTitleSub.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);
        binding.playlistView.getRoot().setVisibility(View.GONE);
        binding.videoView.getRoot().setVisibility(View.VISIBLE);

        List<MediaItemBean> mediaItems = new ArrayList<>();
        if (newPipeData != null) {
            GlideUtils.loadRoundedImage(coverUrl, binding.videoView.ivCover, R.drawable.ic_default_cover, ConvertUtils.dp2px(8));
            List<NewPipeStream> videoStreams = newPipeData.getVideoStreams();
            for (NewPipeStream newPipeStream : videoStreams) {
                MediaItemBean mediaItem = new MediaItemBean();
                mediaItem.url = newPipeStream.getContent();// Media url
                mediaItem.duration = newPipeStream.getDuration();
                mediaItem.format = newPipeStream.getFormat();
                mediaItem.quality = newPipeStream.getResolution(); // 分辨率
                // A stream with no length of its own takes the whole item's length, converted from
                // seconds: 95 becomes 95 000 ms.
                if (mediaItem.duration == 0) {
                    mediaItem.duration = newPipeData.getDuration() * 1000L;
                }
                mediaItems.add(mediaItem);
            }
        } else {
            if (jsonData != null) {
                List<DownloadJsonVideo> videos = jsonData.getVideo();
                // The first entry supplies the cover, so the list must not be empty at this point.
                coverUrl = videos.get(0).getImageCover();
                GlideUtils.loadRoundedImage(coverUrl, binding.videoView.ivCover, R.drawable.ic_default_cover, ConvertUtils.dp2px(8));
                for (DownloadJsonVideo video : videos) {
                    MediaItemBean mediaItem = new MediaItemBean();
                    mediaItem.url = video.getVideoUrl();
                    if(mediaItem.url != null){
                        // The format label comes from the URL. An .m3u8 playlist URL gives M3U8,
                        // a URL containing ".mp4" gives MP4, and anything else gives unknown. A
                        // null URL keeps the bean's default.
                        if(M3U8Utils.isM3U8Url(mediaItem.url)){
                            mediaItem.format = "M3U8";
                        } else if(mediaItem.url.contains(".mp4")){
                            mediaItem.format = "MP4";
                        }else{
                            mediaItem.format = "unknown";
                        }
                    }
                    mediaItem.quality = video.getQuality();
                    mediaItem.duration = video.getDuration();
                    if (mediaItem.quality == null) {
                        mediaItem.quality = "UNKNOWN";
                    }
                    boolean isSupport = true;
                    // Without multiple support, a quality of "2160p" is parsed as 2160 and
                    // dropped. "2160" without the "p" stays, as does "720p". Non-numeric text such
                    // as "UNKNOWN" also stays, because its parse throws and the exception is
                    // caught.
                    if(!VipConstant.getInstance().isMultipleSupported()){
                        try {
                            String rawString = mediaItem.quality.toLowerCase(Locale.ROOT);
                            boolean endsWithP = rawString.endsWith("p");
                            if (endsWithP) {
                                rawString = rawString.substring(0, mediaItem.quality.length() - 1);
                            }
                            int quality = Integer.parseInt(rawString);
                            if (quality >= 2000) {
                                // only "p" resolutions of 2000 and above are held back
                                isSupport = !endsWithP;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(isSupport){
                        mediaItems.add(mediaItem);
                    }
                }
                // The suffix has to be set before showMediaList runs, because resolveUniqueName
                // and onClick build names from it.
                downloadTask.setSuffix("mp4");
                if (mediaItems.size() > 0) {
                    // Only the first kept item's URL is probed; fetchVideoDuration applies its
                    // length to every entry.
                    fetchVideoDuration(mediaItems.get(0).url);
                }
            }
        }
        showMediaList(mediaItems);
    }

    /**
     * Probes the length with a MediaPlayer on an IO thread. prepare() blocks until the source has
     * been read, and the finally block releases the player whether or not preparing succeeds. The
     * length reaches onSuccess on the main thread, in milliseconds.
     */
    private void fetchVideoDuration(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        Rx2Util.subscribeIoObserveMain(new SingleCall<Integer>() {
            @Override
            public Integer call() throws IOException{
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    Uri uri = Uri.parse(url);
                    mediaPlayer.setDataSource(context, uri);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    YLog.debug("getVideoDur time  = " + duration);
                    return duration;
                } finally {
                    mediaPlayer.release();
                }
            }

            @Override
            public void onSuccess(Integer time) {
                // A negative reported length counts as 0, which hides the duration label even if
                // showMediaList had shown it.
                long videoDur = Math.max(time,0);
                if(videoDur != 0){
                    binding.videoView.tvVideoDuration.setVisibility(View.VISIBLE);
                    binding.videoView.tvVideoDuration.setText(DateTimeUtils.formatMillisAsClock(videoDur));
                    // A clip under 10 000 ms from an external source cannot be downloaded
                    // directly. The download button is hidden, the VIP hint is shown, and
                    // downloadOk2 becomes the only way into the download handler.
                    if(fromExternal && videoDur < 10000L){
                        binding.videoView.tvAdTip.setVisibility(View.VISIBLE);
                        binding.videoView.downloadOk.setVisibility(View.GONE);
                        binding.videoView.rlBtn.setVisibility(View.VISIBLE);
                        binding.videoView.visitWeb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                JumpUtils.openWebUrl(context,sourceUrl);
                            }
                        });
                        binding.videoView.downloadOk2.setOnClickListener(DownLoadJsonDialog.this);
                    }else{
                        binding.videoView.tvAdTip.setVisibility(View.GONE);
                    }
                }else{
                    binding.videoView.tvVideoDuration.setVisibility(View.GONE);
                }

                // The measured length overwrites the stored duration of every stream and JSON
                // entry. MediaItemBeans that were already built keep their own values.
                if(newPipeData != null){
                    for (NewPipeStream newPipeStream : newPipeData.getVideoStreams()) {
                        newPipeStream.setDuration(videoDur);
                    }
                }
                if(jsonData != null){
                    for (DownloadJsonVideo v : jsonData.getVideo()) {
                        v.setDuration(videoDur);
                    }
                }
            }

        });
    }


    // check name is exist
    private boolean isNameTaken(String fileName, String suffix) {
        // A name counts as taken when the bare name or name.suffix exists in the download folder,
        // or when a task with either name exists. For example, "clip" with "mp4" checks "clip" and
        // "clip.mp4". An exception thrown during the checks makes the name count as free.
        try {
            if (new File(Constans.downloadDir + fileName).exists() ||
                    new File(Constans.downloadDir + fileName + "." + suffix).exists() ||
                    (DownloadManager.getInstance().findTaskByName(fileName) != null) ||
                    (DownloadManager.getInstance().findTaskByName(fileName + "." + suffix) != null)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Tries variants built by CommonUtils.buildFileName with "(1)", "(2)" and so on until
     * isNameTaken reports a free one. Each candidate is written into the edit field, which is how
     * the result reaches onClick. The returned value is the sanitized input, not the free
     * candidate.
     */
    private String resolveUniqueName(String originalName) {
        String validatedName = originalName;
        if(newPipeData != null){
            NewPipeStream newPipeStream = newPipeData.getVideoStreams().get(0);
            if (binding.videoView.dialogEdittext.getText().toString().trim().length() != 0 && originalName.length() != 0) {
                String candidate = originalName;
                int index = 0;
                // Each retry starts again from the given name, and the check uses the format of
                // the first video stream, not the selected one. The loop stops after 1000 tries
                // whether or not a free name was found.
                while (index < 1000 && isNameTaken(candidate, newPipeStream.getFormat())) {
                    candidate = CommonUtils.buildFileName("", originalName, "(" + ++index + ")");
                    binding.videoView.dialogEdittext.setText(candidate);
                }
            }
        }else{
            // This branch sanitizes the name again and checks it with downloadTask's suffix, so
            // buildMediaItems must have set that suffix. A blank field skips the check.
            if (binding.videoView.dialogEdittext.getText().toString().trim().length() != 0) {
                validatedName = CommonUtils.removeSpecialChars(validatedName);
                String candidate = validatedName;
                int index = 0;
                while (index < 1000 && isNameTaken(candidate, downloadTask.getSuffix())) {
                    candidate = CommonUtils.buildFileName("", validatedName, "(" + ++index + ")");
                    binding.videoView.dialogEdittext.setText(candidate);
                }
            }
        }
        return validatedName;
    }

    /**
     * One cell of the quality grid. A size of 0 means not yet measured, so FileSelectAdapter
     * fetches it on bind. A size below 10 is shown as "unknown".
     */
    public static class MediaItemBean {
        public String url;
        public String format = "unknown";
        public String quality = "UNKNOWN";
        public long duration;
        public long size;
    }

    /**
     * Names each unnamed entry "video" plus its index in the incoming list, so the third becomes
     * "video2". It keeps only the first entry for each getUrl() value; removeList holds the
     * entries that are kept.
     */
    private void showVideoList(List<DownloadJsonVideo> videos){

        List<DownloadJsonVideo> removeList = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            DownloadJsonVideo video = videos.get(i);
            if(TextUtils.isEmpty(video.getVideoName())){
                video.setVideoName("video"+i);
            }
            boolean isRepeat = false;
            for (DownloadJsonVideo video1 : removeList) {
                if(TextUtils.equals(video.getUrl(),video1.getUrl())){
                    isRepeat = true;
                }
            }
            if(!isRepeat){
                removeList.add(video);
            }
        }

        binding.loadingView.setVisibility(View.GONE);
        binding.multiSelectView.getRoot().setVisibility(View.VISIBLE);
        binding.multiSelectView.rvVideoList.setLayoutManager(new LinearLayoutManager(context));
        MultipleSelectAdapter multipleSelectAdapter = new MultipleSelectAdapter(removeList,context);
        multipleSelectAdapter.setOnItemClickListener1(new BaseAdapter.OnItemClickListener<DownloadJsonVideo>() {
            @Override
            public void onItemClick(int postion,DownloadJsonVideo video, View view) {
                // Choosing an entry shrinks jsonData's video list to that one entry and takes its
                // name. buildMediaItems then builds a grid for that video only.
                if(postion < removeList.size()){
                    List<DownloadJsonVideo> temp  = new ArrayList<>();
                    temp.add(removeList.get(postion));
                    jsonData.setVideo(temp);
                    fileName = removeList.get(postion).getVideoName();

                    buildMediaItems();
                }
            }
        });
        binding.multiSelectView.rvVideoList.setAdapter(multipleSelectAdapter);
    }

    /**
     * Hides the content behind the loading view and asks callBack to parse playlistUrl. If
     * callBack is null, the loading view stays up.
     */
    private void showPlaylistParse(){
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
        if(callBack != null){
            callBack.onParsPlaylist(playlistUrl,true);
        }
        DataCollectionTool.reportClick("home_download_plan_Multi");
    }

    /**
     * Expects a non-empty list, because the first entry supplies the playlist cover and name. The
     * count field shows the number of entries.
     */
    public void showPlaylistResolutions(List<DownloadPars> downloadParsList,boolean isVideo){
        DownloadPars first = downloadParsList.get(0);
        binding.loadingView.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);
        binding.videoView.getRoot().setVisibility(View.GONE);
        binding.playlistView.getRoot().setVisibility(View.GONE);
        binding.tvTitle.setText(context.getString(R.string.download_start));
        binding.tvTitleSub.setVisibility(View.GONE);
        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.playlistSelectView.getRoot().setVisibility(View.VISIBLE);
        GlideUtils.loadRoundedImage(first.getListThumbnail(),
                binding.playlistSelectView.ivCover,
                R.drawable.ic_default_cover, ConvertUtils.dp2px(8));
        binding.playlistSelectView.dialogEdittext.setText(first.getListName());
        binding.playlistSelectView.tvVideoDuration.setText(downloadParsList.size()+"");

        // This path never uses downloadTask; it saves the DownloadPars entries instead.
        downloadTask = null;

        List<Integer> resolutions  = new ArrayList<>();
        // The adapter starts at index 0, so the default is the highest choice on offer. For video
        // that is 4000 (shown as 4K) with multiple support and 1080 without. For audio it is 320
        // or 128 kbps.
        if(isVideo){
            if(VipConstant.getInstance().isMultipleSupported()){
                resolutions.add(4000);
                resolutions.add(2000);
            }
            resolutions.add(1080);
            resolutions.add(720);
            resolutions.add(480);
            resolutions.add(360);
        }else{
            if(VipConstant.getInstance().isMultipleSupported()){
                resolutions.add(320);
                resolutions.add(256);
            }
            resolutions.add(128);
            resolutions.add(112);
            resolutions.add(96);
            resolutions.add(48);
        }

        ResolutionSelectAdapter adapter = new ResolutionSelectAdapter(resolutions,context,isVideo);
        binding.playlistSelectView.rvMediaList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.playlistSelectView.rvMediaList.addItemDecoration(new GridSpacingItemDecoration(3, ConvertUtils.dp2px(8), false));
        binding.playlistSelectView.rvMediaList.setAdapter(adapter);
        binding.playlistSelectView.downloadOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One timestamp, taken at the click, is shared by every entry in the batch.
                long addTime = System.currentTimeMillis();
                int quality = adapter.getSelectedQuality();
                Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
                    @Override
                    public void onFinish() {
                        YToast.showDownload(context.getString(R.string.download_fast_down));
                        DataCollectionTool.reportClick("home_download_plan_Downloadmulti");
                        dismiss();
                    }

                    @Override
                    public Boolean call() {
                        for (DownloadPars downloadPars : downloadParsList) {
                            downloadPars.setType(isVideo ? 1 : 2);
                            downloadPars.setQuality(quality);
                            downloadPars.setAddTime(addTime);
                            downloadPars.setState(0);
                        }
                        LitePal.saveAll(downloadParsList);
                        DownloadManager.getInstance().startParsing(isVideo ? 1 : 2);
                        return true;
                    }

                });
            }
        });
    }

    /**
     * Grid of target resolutions or bitrates. It keeps only the selected index, which
     * getSelectedQuality turns into the number stored on each DownloadPars.
     */
    public static class ResolutionSelectAdapter extends BaseAdapter<Integer,ItemDownloadDialogBinding>{
        private int selectedIndex;
        private final boolean isVideo;

        public ResolutionSelectAdapter(List<Integer> list, Context context,boolean isVideo) {
            super(list, context);
            this.isVideo = isVideo;
            selectedIndex = 0;
        }

        @Override
        public void bindData(ItemDownloadDialogBinding binding, Integer quality, int position) {
            binding.tvInfo.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);
            // Video numbers are shown as "4K", "2K" or, for example, "720P". Audio numbers are
            // shown as, for example, "128kbps".
            if(isVideo){
                if(quality == 4000){
                    binding.tvProgress.setText("4K");
                }else if(quality == 2000){
                    binding.tvProgress.setText("2K");
                }else{
                    binding.tvProgress.setText(quality+"P");
                }
            }else{
                binding.tvProgress.setText(quality+"kbps");
            }
            if(selectedIndex == position){
                binding.tvProgress.setTextColor(Color.WHITE);
                binding.getRoot().getDelegate().setBackgroundColor(Color.parseColor("#5468ff"));
            }else{
                binding.tvProgress.setTextColor(Color.parseColor("#3C3F48"));
                binding.getRoot().getDelegate().setBackgroundColor(Color.parseColor("#ffffff"));
            }

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole grid is rebound, because the previously selected position is not
                    // kept.
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
        }

        public int getSelectedQuality(){
            return getItem(selectedIndex);
        }

        @Override
        public ItemDownloadDialogBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
            return ItemDownloadDialogBinding.inflate(inflater,parent,attachToRoot);
        }

        @Override
        public void onClick(View v) {}
    }

    /**
     * Quality grid for one download. selectedPosition starts at 0, and onClick reads it through
     * the getters.
     */
    public static class FileSelectAdapter extends BaseAdapter<MediaItemBean,ItemDownloadDialogBinding>{
        private int selectedPosition = 0;

        public FileSelectAdapter(List<MediaItemBean> list, Context context) {
            super(list, context);
        }

        @Override
        public void bindData(ItemDownloadDialogBinding binding, MediaItemBean mediaItemBean, int position) {
            // The default "UNKNOWN" label is unchanged by upper-casing; "720p" becomes "720P".
            binding.tvProgress.setText(mediaItemBean.quality == null ? "" : mediaItemBean.quality.toUpperCase());
            // Highlighting is applied only while the selected position lies inside the list.
            if (getItemCount() > selectedPosition) {
                if (selectedPosition == position) {
                    binding.tvProgress.setTextColor(Color.WHITE);
                    binding.tvInfo.setTextColor(Color.WHITE);
                    binding.progressBar.setImageResource(R.drawable.progressbg_white);
                    binding.getRoot().getDelegate().setBackgroundColor(Color.parseColor("#5468ff"));
                } else {
                    binding.tvProgress.setTextColor(Color.parseColor("#3C3F48"));
                    binding.tvInfo.setTextColor(Color.parseColor("#9B9B9B"));
                    binding.progressBar.setImageResource(R.drawable.progressbg_black);
                    binding.getRoot().getDelegate().setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
            // While the size is 0, a spinner shows and GetSizeUtil looks the size up. The result
            // is stored on the bean, so a later bind shows it directly unless it is still 0, and
            // the label is updated through a Handler post. For example, format "mp4" with size 5
            // gives "MP4  unknown", while size 0 trims to "MP4".
            if (mediaItemBean.size == 0) {
                binding.tvInfo.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.VISIBLE);
                GetSizeUtil.fetchContentSize(mediaItemBean.url, new GetSizeUtil.IGetSizeInter() {
                    @Override
                    public void onSizeResult(String videoUrl, long contentLength) {
                        mediaItemBean.size = contentLength;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                String text = (mediaItemBean.format == null ? "" : mediaItemBean.format.toUpperCase()) + "  "
                                        + (mediaItemBean.size == 0 ? "" : mediaItemBean.size < 10 ? "unknown" : CommonUtils.formatFileSize(mediaItemBean.size));
                                binding.tvInfo.setText(text.trim());
                                binding.tvInfo.setVisibility(View.VISIBLE);
                                binding.progressBar.setVisibility(View.GONE);
                            }
                        });
                    }

                });
            } else {
                String text = (mediaItemBean.format == null ? "" : mediaItemBean.format.toUpperCase()) + "  "
                        + (mediaItemBean.size == 0 ? "" : mediaItemBean.size < 10 ? "unknown" : CommonUtils.formatFileSize(mediaItemBean.size));
                binding.tvInfo.setText(text.trim());
                binding.tvInfo.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the old cell and the new cell are rebound.
                    if (selectedPosition == position) {
                        return;
                    }
                    int oldPosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(selectedPosition);
                }
            });

        }

        /**
         * Returns 0 when getItem yields null for the selected position.
         */
        public long getSelectedSize() {
            MediaItemBean item = getItem(selectedPosition);
            return item != null ? item.size : 0;
        }

        public int getSelectedIndex(){
            return selectedPosition;
        }

        public MediaItemBean getSelectedItem(){
            return getItem(selectedPosition);
        }

        @Override
        public ItemDownloadDialogBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
            return ItemDownloadDialogBinding.inflate(inflater,parent,attachToRoot);
        }

        @Override
        public void onClick(View v) {}
    }

    /**
     * Picker list for several JSON entries. Each row shows the cover, the name, the length, and
     * the size together with the source name.
     */
    public static class MultipleSelectAdapter extends BaseAdapter<DownloadJsonVideo, ItemSelectMultipleBinding> {

        public MultipleSelectAdapter(List<DownloadJsonVideo> data, Context context) {
            super(data, context);
        }

        @Override
        public void bindData(ItemSelectMultipleBinding itemBinding, DownloadJsonVideo video, int position) {
            GlideUtils.loadImageWithPlaceholder(getMContext(),video.getImageCover(),itemBinding.ivCover,R.drawable.ic_default_cover);
            itemBinding.tvName.setText(video.getVideoName());
            itemBinding.tvVideoDuration.setVisibility(View.GONE);
            // The length is cast to int milliseconds. A value of 0 starts a background probe, a
            // negative value hides the label, and a positive value is shown as a clock.
            int duration = (int)video.getDuration();
            if(duration == 0){
                fetchDuration(video,position);
            }else{
                if(duration <= 0){
                    itemBinding.tvVideoDuration.setVisibility(View.GONE);
                }else{
                    itemBinding.tvVideoDuration.setText(DateTimeUtils.formatMillisAsClock(duration));
                    itemBinding.tvVideoDuration.setVisibility(View.VISIBLE);
                }
            }

            // A size of 0 leaves only the source name, and a size below 10 shows as "unknown".
            // Otherwise the formatted size and the source name are joined with a separator.
            String size = video.getVideoSize() == 0 ? "" : video.getVideoSize() < 10 ? "unknown" : CommonUtils.formatFileSize(video.getVideoSize());
            String info =  (!TextUtils.isEmpty(size)) ? size + "  丨  " + video.getFromName() : video.getFromName();
            itemBinding.tvInfo.setText(info);
        }

        /**
         * Probes the entry's URL with a MediaPlayer on a computation thread and stores the length
         * on the entry, with anything at or below 0 stored as 0. The call returns the row
         * position, so onSuccess rebinds just that row. Failures are ignored and leave the row
         * without a length.
         */
        private void fetchDuration(DownloadJsonVideo video,int position){
            if(!TextUtils.isEmpty(video.getUrl())){
                Rx2Util.subscribeComputationObserveMain(new SingleCall<Integer>() {
                    @Override
                    public Integer call() throws IOException{
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        int time;
                        try {
                            Uri uri = Uri.parse(video.getUrl());
                            mediaPlayer.setDataSource(getMContext(), uri);
                            mediaPlayer.prepare();
                            time = mediaPlayer.getDuration();
                        } finally {
                            mediaPlayer.release();
                        }
                        YLog.errorWithTag("DownLoadJsonDialog","time "+time);
                        if(time <= 0){
                            video.setDuration(0);
                        }else{
                            video.setDuration(time);
                        }
                        return position;
                    }

                    @Override
                    public void onSuccess(Integer time) {
                        notifyItemChanged(time);
                    }

                    @Override
                    public void onError(Throwable e) {}

                });
            }
        }

        @Override
        public ItemSelectMultipleBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
            return ItemSelectMultipleBinding.inflate(inflater,parent,attachToRoot);
        }

        @Override
        public void onClick(View v) {}

    }
}
