/*
 * Turns a media page URL into a NewPipeData of playable audio and video streams for an INewPipe
 * listener, and separately loads a YouTube playlist page by page into DownloadPars entries.
 * getUrlInfo maps the URL to a service id, then runs the on-device extractor under a 15-second
 * timeout, or skips straight to the servers when DLP priority is on. An extractor error, the
 * timeout or an empty result calls restartServerRequests, which fires a NewPipe-server request and
 * a DLP-server request side by side. deliverResult filters, de-duplicates and sorts the streams
 * and lets only the first result per request through, while onServerFailure reports an error once
 * both server requests have failed. The fields hold the state of the latest getUrlInfo or
 * loadPlaylist call, and the static parseDownloadData turns a script callback string into
 * DownloadJsonData by trying several JSON shapes in turn.
 */
package com.weltatra.xplayer.module.browser.parse;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weltatra.xplayer.bean.DlpData;
import com.weltatra.xplayer.bean.DlpFormat;
import com.weltatra.xplayer.bean.DownloadJsonBean;
import com.weltatra.xplayer.bean.DownloadJsonBean2;
import com.weltatra.xplayer.bean.DownloadJsonData;
import com.weltatra.xplayer.bean.DownloadJsonVideo;
import com.weltatra.xplayer.bean.DownloadPars;
import com.weltatra.xplayer.bean.NewPipeData;
import com.weltatra.xplayer.bean.NewPipeStream;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.net.ParseApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DeviceUtil;
import com.weltatra.xplayer.utils.JsonUtil;
import com.weltatra.xplayer.utils.ListUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.vip.VipConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.VideoStream;
import org.schabi.newpipe.util.ExtractorHelper;

/**
 * Silences the lint warning for the subscribe calls below, whose returned Disposable is discarded.
 */
@SuppressLint("CheckResult")
public class NewPipeUtil {

    /**
     * Receives onStart, onData, onError, onList and onFinish; replaced by every getUrlInfo and
     * loadPlaylist call.
     */
    private INewPipe listener;
    /**
     * Raw list of StreamInfoItem collected across playlist pages; recreated empty by loadPlaylist
     * and read by completePlayList.
     */
    private List playList;
    /**
     * Playlist id, name and thumbnail are taken from the first playlist page and copied into every
     * DownloadPars entry.
     */
    private String playListId;
    private String playListName;
    private String playListThumbnail;
    /**
     * Set true by requestNewPipeServer once the server fallback starts and reset by getUrlInfo;
     * while true, late extractor successes and errors are ignored so they cannot start a second
     * fallback.
     */
    private boolean goServer = false;
    /**
     * Cleared at the start of each request and before each server race; deliverResult sets it so
     * only the first result reaches the listener.
     */
    private boolean resultReceived = false;
    /**
     * Counts failed server requests in the current server race.
     */
    private int serverFailures = 0;

    /**
     * 0 for YouTube, 1 SoundCloud, 2 media.ccc.de, 3 framatube; kept so the timeout handler and
     * error path can restart with the same service and URL.
     */
    private int serviceId;
    /**
     * Normalized page URL of the current request; DLP results also get it as their url.
     */
    private String url;

    private static final List emptyList = Collections.emptyList();
    /**
     * The order sets the tie-break rank in sortVideoStreams: v3GPP is 0, WEBM 1, MPEG_4 2, and any
     * other format gets -1 from indexOf.
     */
    private static final List supportedFormats = Arrays.asList(new MediaFormat[]{MediaFormat.v3GPP, MediaFormat.WEBM, MediaFormat.MPEG_4});

    /**
     * Turns a trailing "0p<digits>" into "1", so "1080p60" becomes "1081" and ranks just above
     * "1080p", which has no digits after p and stays as is. It then strips everything but digits
     * and dots and subtracts: "1081" vs "1080" gives 1. A label that still holds a dot or no digit
     * fails parseInt, and the method then returns 1, ranking the left label higher.
     */
    private static int compareResolution(String str1, String str2) {
        try {
            // 统一处理后缀格式
            str1 = str1.replaceAll("0p\\d+$", "1"); // 将后缀视为数字
            str2 = str2.replaceAll("0p\\d+$", "1");

            int num1 = Integer.parseInt(str1.replaceAll("[^\\d.]", ""));
            int num2 = Integer.parseInt(str2.replaceAll("[^\\d.]", ""));
            return num1 - num2;
        } catch (NumberFormatException e) {
            return 1;
        }
    }


    /**
     * Rank of the stream's format in supportedFormats, -1 when it is not listed, so unlisted
     * formats sort lowest among equal resolutions.
     */
    private static int formatIndex(VideoStream stream) {
        return supportedFormats.indexOf(stream.getFormat());
    }


    /**
     * Runs on the main looper. getUrlInfo posts message 0 with a 15-second delay, and
     * handleStreamInfo and onStreamError remove it, so this only fires when the extractor has
     * neither succeeded nor failed in time.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YLog.debugWithTag("NewPipe", "getStreamInfo timeout  ");
            restartServerRequests(serviceId, url);
        }
    };

    /**
     * Only YouTube URLs with "list=" report onFinish: a playlist link gets onFinish(false, url)
     * and returns without extracting, while a watch link gets onFinish(true, url) and goes on with
     * the single video. A null URL becomes "", matches no service and ends in onError(-1).
     */
    public void getUrlInfo(String url, INewPipe listener) {
        int[] sourceType = new int[]{-1};
        if (url == null) {
            url = "";
        }
        YLog.infoWithTag("NewPipe", "getUrlInfo:" + url);
        this.listener = listener;
        // Both the long and the short YouTube forms map to service 0 without going through
        // detectSourceType.
        if (url.contains("youtube.com") || url.contains("/youtu.be/")) {
            sourceType[0] = 0;
            if (url.contains("list=")) {
                if (url.contains("playlist?list=")) {
                    if (VipConstant.getInstance().isMultipleSupported()) {
                        listener.onFinish(false, url);
                    }
                    return;
                } else if (url.contains("watch?v=")) {
                    if (VipConstant.getInstance().isMultipleSupported()) {
                        listener.onFinish(true, url);
                    }
                }
                url = url.substring(0, url.indexOf("&"));
            }
        } else {
            // May also rewrite the URL, as it does for framatube short links.
            url = detectSourceType(url, sourceType);
        }

        // No service matched: the listener gets onError(-1) and never onStart.
        if (sourceType[0] == -1) {
            notifyResult(-1);
            return;
        }

        // The state is stored before any request starts, because the timeout, error and fallback
        // paths read serviceId and url from the fields instead of from arguments.
        listener.onStart();
        serviceId = sourceType[0];
        this.url = url;
        goServer = false;
        resultReceived = false;
        // The timeout is posted before subscribing, so even an extractor call that never answers
        // ends in the server fallback.
        if (!AuditMode.isPriorityDlpEnabled()) {
            timeoutHandler.sendEmptyMessageDelayed(0, 15000);

            ExtractorHelper.getStreamInfo(sourceType[0], url, false)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleStreamInfo, this::onStreamError);
        } else {
            // With DLP priority on, the extractor is skipped and no timeout is posted.
            restartServerRequests(serviceId, this.url);
        }
    }

    /**
     * Copies the extractor's StreamInfo into NewPipeData: audio streams as they come, and muxed
     * plus video-only streams sorted from highest to lowest resolution, then hands the result to
     * deliverResult for filtering.
     */
    private void handleStreamInfo(StreamInfo parseData) {
        YLog.debugWithTag("NewPipe", "客户端解析成功 = " + parseData.getUploaderName() + "  goServer " + goServer);
        // 已经转向服务端请求时，不再处理客户端返回的结果
        if (goServer) {
            return;
        }
        // 客户端解析成功 全部返回出来 优先级客户端
        timeoutHandler.removeMessages(0);
        // 装换数据

        NewPipeData newPipeData = new NewPipeData();
        newPipeData.setName(parseData.getName());
        newPipeData.setUrl(parseData.getUrl());
        // Privacy and delivery method are stored as enum names; deliverResult later compares the
        // delivery method against "PROGRESSIVE_HTTP" and "HLS" without regard to case.
        newPipeData.setPrivacy(parseData.getPrivacy().name());
        newPipeData.setDuration(parseData.getDuration());
        newPipeData.setThumbnailUrl(getStreamThumbnail(parseData));
        List<NewPipeStream> audioStreams = new ArrayList<>();
        List<NewPipeStream> videoStreams = new ArrayList<>();

        boolean hasData = false;
        // hasData records that the extractor itself returned streams, as opposed to none at all.
        List<AudioStream> myAudioStreams = parseData.getAudioStreams();
        if (myAudioStreams != null && myAudioStreams.size() > 0) {
            for (AudioStream myAudioStream : myAudioStreams) {
                NewPipeStream newPipeStream = new NewPipeStream();
                newPipeStream.setAverageBitrate(myAudioStream.getAverageBitrate());
                newPipeStream.setBitrate(myAudioStream.getBitrate());
                newPipeStream.setQuality(myAudioStream.getQuality());
                newPipeStream.setCodec(myAudioStream.getCodec());
                newPipeStream.setId(myAudioStream.getId());
                newPipeStream.setContent(myAudioStream.getContent());
                newPipeStream.setUrl(myAudioStream.isUrl());
                newPipeStream.setDeliveryMethod(myAudioStream.getDeliveryMethod().name());
                newPipeStream.setManifestUrl(myAudioStream.getManifestUrl());
                // A missing format becomes "", which deliverResult's format checks always reject.
                newPipeStream.setFormat(myAudioStream.getFormat() != null ? myAudioStream.getFormat().name : "");
                newPipeStream.setFormatId(myAudioStream.getFormatId());
                audioStreams.add(newPipeStream);
            }
            hasData = true;
        }

        // Appends the video-only streams onto the list from getVideoStreams, or uses the
        // video-only list alone when there is none.
        List<VideoStream> myVideoStreams = parseData.getVideoStreams();
        if (myVideoStreams != null) {
            myVideoStreams.addAll(parseData.getVideoOnlyStreams());
        } else {
            myVideoStreams = parseData.getVideoOnlyStreams();
        }
        if (myVideoStreams != null && myVideoStreams.size() > 0) {
            // Builds one list from the video-only streams followed by myVideoStreams, which holds
            // those same streams in either branch above; deliverResult keeps only the first stream
            // per resolution string.
            List<VideoStream> videos = Arrays.asList(parseData.getVideoOnlyStreams(), myVideoStreams)
                    .stream()
                    .filter(Objects::nonNull) // 过滤掉 null 的列表
                    .flatMap(List::stream) // 展平为一个包含所有元素的流
                    .collect(Collectors.toList());

            // false means descending: higher resolution first, and among equal labels the higher
            // formatIndex, so MPEG_4 comes before WEBM, then v3GPP.
            List<VideoStream> videoStreamList = sortVideoStreams(videos, false);
            if (videoStreamList.size() > 0) {
                for (VideoStream videoStream : videoStreamList) {
                    NewPipeStream newPipeStream = new NewPipeStream();
                    newPipeStream.setResolution(videoStream.getResolution());
                    newPipeStream.setBitrate(videoStream.getBitrate());
                    newPipeStream.setQuality(videoStream.getQuality());
                    newPipeStream.setCodec(videoStream.getCodec());
                    newPipeStream.setId(videoStream.getId());
                    newPipeStream.setContent(videoStream.getContent());
                    newPipeStream.setUrl(videoStream.isUrl());
                    newPipeStream.setDeliveryMethod(videoStream.getDeliveryMethod().name());
                    newPipeStream.setManifestUrl(videoStream.getManifestUrl());
                    newPipeStream.setFormat(videoStream.getFormat() != null ? videoStream.getFormat().name : "");
                    newPipeStream.setFormatId(videoStream.getFormatId());
                    newPipeStream.setVideoOnly(videoStream.isVideoOnly());
                    newPipeStream.setWidth(videoStream.getWidth());
                    newPipeStream.setHeight(videoStream.getHeight());
                    videoStreams.add(newPipeStream);
                }
            }
            hasData = true;
        }

        // With no streams at all the servers are tried; hasData routes to error 1 instead of a
        // fallback.
        if (videoStreams.size() == 0 && audioStreams.size() == 0) {
            if (hasData) {
                notifyResult(1);
            } else {
                // 请求服务端
                restartServerRequests(serviceId, url);
            }
            return;
        }

        newPipeData.setAudioStreams(audioStreams);
        newPipeData.setVideoStreams(videoStreams);

        deliverResult(newPipeData);
    }

    /**
     * Sorts the given list in place and returns that same list. Resolution labels are compared
     * with compareResolution and ties are broken by formatIndex; nullsLast puts null streams last
     * in ascending order and first once reversed. Descending example: "1080p60", then "1080p"
     * (MPEG_4), then "1080p" (WEBM), then "720p".
     */
    private List sortVideoStreams(List videoStreams, boolean ascendingOrder) {
        Comparator<VideoStream> comparator = Comparator
                .nullsLast(Comparator.comparing(
                        VideoStream::getResolution, (str1, str2) -> {
                            // 自定义比较逻辑
                            return compareResolution(str1, str2);
                        }
                ).thenComparingInt(NewPipeUtil::formatIndex));

        Collections.sort(videoStreams, ascendingOrder ? comparator : comparator.reversed());
        return videoStreams;
    }

    /**
     * Any extraction error cancels the timeout and falls back to both servers, unless they were
     * already started.
     */
    private void onStreamError(Throwable error) {
        // Removing the pending timeout keeps it from starting a second fallback after this one.
        timeoutHandler.removeMessages(0);
        YLog.debugWithTag("NewPipe", "getStreamInfo error = " + error.getMessage());
        // goServer is already true when the timeout has started the servers, so the error adds
        // nothing.
        if (goServer) {
            return;
        }
        // 请求服务端
        restartServerRequests(serviceId, url);
    }

    /**
     * The service id is always 0, so only YouTube playlists are loaded. Pages are chained through
     * onPlaylistInfo, loadMoreItems and handlePlaylistPage until no next page is left, and any
     * error ends the load with the items gathered so far.
     */
    public void loadPlaylist(String playUrl, INewPipe listener) {
        this.listener = listener;
        playList = new ArrayList<>();
        YLog.debugWithTag("NewPipe", "getPlayListInfo start = " + playUrl);
        int serviceId = 0;
        ExtractorHelper.getPlaylistInfo(serviceId, playUrl, false)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playlistInfo -> onPlaylistInfo(playUrl, playlistInfo), e -> onMoreItemsError(e));
    }

    /**
     * The first page supplies the playlist metadata as well as its items.
     */
    private void onPlaylistInfo(String playUrl, PlaylistInfo info) {
        playList.addAll(info.getRelatedItems());
        playListName = info.getName();
        playListThumbnail = getPlaylistThumbnail(info);
        playListId = info.getId();
        if (info.hasNextPage()) {
            loadMoreItems(playUrl, info.getNextPage());
        } else {
            completePlayList();
        }
    }

    /**
     * Requests the page after nextPage; the result arrives on the main thread in
     * handlePlaylistPage.
     */
    public void loadMoreItems(String playUrl, Page nextPage) {
        int serviceId = 0;
        ExtractorHelper.getMorePlaylistItems(serviceId, playUrl, nextPage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemsPage -> handlePlaylistPage(playUrl, itemsPage), e -> onMoreItemsError(e));
    }

    /**
     * Counts how many items on the new page have a URL already in playList, stopping at the first
     * match per item. When every item is already known the load ends instead of requesting further
     * pages; an empty page also ends it, since 0 equals its size. A page with only some known
     * items is appended whole, known items included.
     */
    private void handlePlaylistPage(String playUrl, ListExtractor.InfoItemsPage page) {
        try {
            if (page != null) {
                int repeatNum = 0;
                for (StreamInfoItem infoItem : (List<StreamInfoItem>) page.getItems()) {
                    for (StreamInfoItem item : (List<StreamInfoItem>) this.playList) {
                        if (TextUtils.equals(infoItem.getUrl(), item.getUrl())) {
                            repeatNum++;
                            YLog.infoWithTag("NewPipe", "重复-》" + repeatNum + " " + infoItem.getUrl());
                            break;
                        }
                    }
                }
                if (repeatNum == page.getItems().size()) {
                    YLog.infoWithTag("NewPipe", "全重复 跳出 " + repeatNum);
                    completePlayList();
                    return;
                }
                playList.addAll(page.getItems());
                if (page.hasNextPage()) {
                    loadMoreItems(playUrl, page.getNextPage());
                } else {
                    completePlayList();
                }
            } else {
                completePlayList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            completePlayList();
        }
    }

    /**
     * Errors on the first page and on later pages both end the load here, so the listener still
     * gets onList when any items arrived.
     */
    private void onMoreItemsError(Throwable error) {
        completePlayList();
    }

    /**
     * Builds one DownloadPars per collected item, each carrying the shared playlist id, name and
     * thumbnail; with no items the listener gets onError(0).
     */
    public void completePlayList() {
        YLog.debugWithTag("NewPipe", "completeParasPlayList  playList = " + this.playList.size());
        if (playList != null && playList.size() > 0) {
            List<DownloadPars> downloadPars = new ArrayList<>();
            for (StreamInfoItem item : (List<StreamInfoItem>) this.playList) {
                DownloadPars downloadPar = new DownloadPars();
                downloadPar.setListId(playListId);
                downloadPar.setListName(playListName);
                downloadPar.setListThumbnail(playListThumbnail);
                downloadPar.setUrl(item.getUrl());
                downloadPar.setThumbnail(getItemThumbnail(item));
                downloadPar.setName(item.getName());
                downloadPar.setDuration(item.getDuration());
                downloadPars.add(downloadPar);
            }
            this.listener.onList(downloadPars);
        } else {
            this.listener.onError(0);
        }

    }

    /**
     * Tries the shapes in order: a versioned DownloadJsonData, a DownloadJsonBean with a video
     * list, a DownloadJsonBean2 with one video string, a JSON array of video objects, and finally
     * the raw string as one URL. Whenever it returns null, errorMsg[0], if an array was passed,
     * holds the reason. The literal strings "null" and "undefined", an empty string, and blob or
     * live-dash data give null.
     */
    public static DownloadJsonData parseDownloadData(String data, String[] errorMsg) {
        if (data == null || data.equals("null")
                || data.equals("undefined")
                || data.equals("")) {
            if (errorMsg != null) {
                errorMsg[0] = "data is null";
            }
            return null;
        }
        try {
            DownloadJsonData jsonData = JsonUtil.fromJsonClass(data, DownloadJsonData.class);
            // A null result or version 0 falls through to the other shapes; a non-zero version is
            // final and returns the data only when isHaveData is true.
            if (jsonData == null || jsonData.getVersion() == 0) {
            } else {
                if (jsonData.isHaveData()) {
                    return jsonData;
                }
                if (errorMsg != null) {
                    errorMsg[0] = "no has Data";
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check comes after the versioned attempt, so a versioned payload is never refused
        // for containing these markers.
        if (data.startsWith("[blob:") || data.contains("/live-dash/") || data.startsWith("blob")) {
            if (errorMsg != null) {
                errorMsg[0] = "data is blob";
            }
            return null;
        }

        try {
            // Any non-null bean ends the search, returning null with "no has Data 2" when its
            // video list holds no usable data.
            DownloadJsonBean downloadJsonBean = JsonUtil.fromJsonClass(data, DownloadJsonBean.class);
            if (downloadJsonBean != null) {
                List<DownloadJsonVideo> video = downloadJsonBean.getVideo();
                DownloadJsonData downloadData = new DownloadJsonData();
                downloadData.setVideo(video);
                if (downloadData.isHaveData()) {
                    return downloadData;
                }
                if (errorMsg != null) {
                    errorMsg[0] = "no has Data 2";
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The single video string is used only when it is non-empty and does not contain
            // "blob"; otherwise the data is empty and null is returned.
            DownloadJsonBean2 downloadJsonBean2 = JsonUtil.fromJsonClass(data, DownloadJsonBean2.class);
            if (downloadJsonBean2 != null) {
                String videoUrl = downloadJsonBean2.getVideo();
                DownloadJsonData downloadData = new DownloadJsonData();
                if (!TextUtils.isEmpty(videoUrl) && !videoUrl.contains("blob")) {
                    DownloadJsonVideo jsonVideo = new DownloadJsonVideo();
                    jsonVideo.setUrl(videoUrl);
                    List<DownloadJsonVideo> videos = new ArrayList<>();
                    videos.add(jsonVideo);
                    downloadData.setVideo(videos);
                }
                // 处理完成
                if (downloadData.isHaveData()) {
                    return downloadData;
                } else {
                    if (errorMsg != null) {
                        errorMsg[0] = "no has Data 3";
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        YLog.infoWithTag("NewPipe", "===解析js回调的数据 第三步 --》 " + data);
        List<DownloadJsonVideo> videos = new ArrayList<>();

        try {
            // Each array element is cast to JSONObject and entries with a null url are skipped;
            // the result is returned even when no entry is left, and with videoType 1. Text that
            // is not a JSON array throws and falls to the last step.
            JSONArray videoArray = JSON.parseArray(data);
            if (videoArray != null) {
                for (int i = 0; i < videoArray.size(); i++) {
                    JSONObject videoObject = (JSONObject) videoArray.get(i);
                    DownloadJsonVideo bean = JSON.parseObject(videoObject.toJSONString(), DownloadJsonVideo.class);
                    if (bean != null && bean.getUrl() != null) {
                        videos.add(bean);
                    }
                }

                DownloadJsonData downloadData = new DownloadJsonData();
                downloadData.setVideoType(1);
                downloadData.setVideo(videos);
                return downloadData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Last resort: the whole string is taken as one video URL with videoType 1, so from here
        // the method never returns null.
        DownloadJsonVideo jsonVideo = new DownloadJsonVideo();
        jsonVideo.setUrl(data);
        videos.add(jsonVideo);
        DownloadJsonData downloadData = new DownloadJsonData();
        downloadData.setVideoType(1);
        downloadData.setVideo(videos);
        return downloadData;
    }

    private String detectSourceType(String url, int[] sourceType) {
        String serverUrl = null;
        if (url.contains("soundcloud.com")) {
            sourceType[0] = 1;
        } else if (url.contains("media.ccc.de")) {
            sourceType[0] = 2;
        } else if (url.contains("framatube.org")) {
            serverUrl = url;
            if (url.contains("framatube.org/w/")) {
                serverUrl = url.replace("framatube.org/w/", "framatube.org/videos/watch/");
            }
            sourceType[0] = 3;
        }
        return serverUrl == null ? url : serverUrl;
    }

    /**
     * Sorts by height, highest first: 1080 before 720.
     */
    public static class orderResolution implements Comparator<NewPipeStream> {
        @Override
        public int compare(NewPipeStream d1, NewPipeStream d2) {
            return d2.getHeight() - d1.getHeight();
        }
    }

    /**
     * Sorts by average bitrate, highest first: 160 before 128.
     */
    public static class orderAbr implements Comparator<NewPipeStream> {
        @Override
        public int compare(NewPipeStream d1, NewPipeStream d2) {
            return d2.getAverageBitrate() - d1.getAverageBitrate();
        }
    }

    /**
     * Resetting both fields starts a new race: the first server to give a usable result wins in
     * deliverResult, and onServerFailure reports an error only after both requests fail.
     * requestNewPipeServer also sets goServer, so extractor results arriving later are dropped.
     */
    private void restartServerRequests(final int serviceId, final String url) {
        this.resultReceived = false;
        this.serverFailures = 0;
        // 请求NewPipe服务 接口
        requestNewPipeServer(serviceId, url);

        // 请求Dlp解析服务
        requestDlpServer(url);
    }

    /**
     * Sends the Base64 of the page URL to the DLP service and maps its formats. Only http and
     * https formats count: m4a and mp3 become audio streams, mp4 streams with a video codec
     * starting with "avc1.4" or "h264", or an empty codec, and a non-zero height become video
     * streams, and any other extension is only logged. A missing payload or format list ends in
     * onFailure.
     */
    private void requestDlpServer(final String pageUrl) {
        YLog.debugWithTag("NewPipe", "查服务器接口 requestDlpVdsServer = " + this.serviceId + "  url=" + pageUrl);
        // The encoded URL is sent as one line without a trailing newline.
        String encodedUrl = Base64.encodeToString(pageUrl.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        ParseApiClient.getInstance().getApiService().getDlpData(encodedUrl)
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponseData<DlpData>>() {
                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        YLog.errorWithTag("NewPipe", "查服务器接口 requestDlpVdsServer onFailure  resultCode=" + code + "  resultMsg=" + msg);
                        onServerFailure();
                    }

                    @Override
                    public void onSuccess(BaseResponseData<DlpData> baseBean) {
                        if (baseBean.data != null) {
                            DlpData dlpData = baseBean.data;
                            NewPipeData newPipeData = new NewPipeData();
                            newPipeData.setName(dlpData.getTitle());
                            newPipeData.setThumbnailUrl(dlpData.getThumbnail());
                            newPipeData.setDuration(dlpData.getDuration());
                            newPipeData.setPrivacy(dlpData.getAvailability());
                            // The DLP payload supplies no page URL here, so the request's own url
                            // is used.
                            newPipeData.setUrl(NewPipeUtil.this.url);

                            List<NewPipeStream> audioStreams = new ArrayList<>();
                            List<NewPipeStream> videoStreams = new ArrayList<>();
                            List<DlpFormat> formats = dlpData.getFormats();
                            if (formats != null) {
                                YLog.debugWithTag("NewPipe", "list = " + formats.size());
                                for (DlpFormat format : formats) {
                                    if (!"http".equalsIgnoreCase(format.getProtocol()) && !"https".equalsIgnoreCase(format.getProtocol())) {
                                        continue;
                                    }
                                    String ext = format.getExt();
                                    if ("m4a".equals(ext) || "mp3".equals(ext)) {
                                        YLog.debugWithTag("NewPipe", format.toString());
                                        NewPipeStream videoStream = new NewPipeStream();
                                        // The cast drops the fraction, e.g. an abr of 129.5
                                        // becomes 129, and distinctByBitrate then compares these
                                        // whole numbers.
                                        videoStream.setAverageBitrate((int) format.getAbr());
                                        videoStream.setFormat(format.getExt());
                                        videoStream.setContent(format.getUrl());
                                        videoStream.setHttp_headers(format.getHttp_headers());
                                        // Marking DLP streams as PROGRESSIVE_HTTP with isUrl true
                                        // is what lets deliverResult's direct-link filters accept
                                        // them.
                                        videoStream.setDeliveryMethod("PROGRESSIVE_HTTP");
                                        String fileSize = CommonUtils.formatFileSize(format.getFilesize());
                                        videoStream.setFileSize(fileSize);
                                        videoStream.setUrl(true);
                                        audioStreams.add(videoStream);
                                    } else if ("mp4".equals(ext)) {
                                        YLog.debugWithTag("NewPipe", format.toString());
                                        if (format.getVcodec().startsWith("avc1.4")
                                                || format.getVcodec().startsWith("h264")
                                                || format.getVcodec().equals("")) {
                                        } else {
                                            continue;
                                        }
                                        if (format.getHeight() == 0) {
                                            continue;
                                        }
                                        NewPipeStream videoStream = new NewPipeStream();
                                        // Height 720 gives the label "720P"; containsResolution
                                        // removes duplicates by this label and filterByResolution
                                        // parses it back.
                                        videoStream.setResolution(format.getHeight() + "P");
                                        videoStream.setHeight(format.getHeight());
                                        videoStream.setFormat(format.getExt());
                                        videoStream.setContent(format.getUrl());
                                        videoStream.setHttp_headers(format.getHttp_headers());
                                        videoStream.setDeliveryMethod("PROGRESSIVE_HTTP");
                                        String fileSize = CommonUtils.formatFileSize(format.getFilesize());
                                        videoStream.setFileSize(fileSize);
                                        videoStream.setVideoOnly(format.isVideoOnly());
                                        videoStream.setUrl(true);
                                        videoStreams.add(videoStream);
                                    } else {
                                        YLog.infoWithTag("NewPipe", "没有处理的 ext = " + format.getExt());
                                    }
                                }

                                Collections.sort(videoStreams, new orderResolution());
                                newPipeData.setAudioStreams(audioStreams);
                                newPipeData.setVideoStreams(videoStreams);
                                YLog.debugWithTag("NewPipe", "查服务器接口 requestDlpVdsServer end  audio = " + audioStreams.size() + "  video = " + videoStreams.size());
                                deliverResult(newPipeData);
                                return;
                            }
                        }
                        // A missing payload or format list counts as a failure of this request.
                        onFailure(null, -1, "null");
                    }
                });
    }

    /**
     * goServer is set before the switch, so the extractor is silenced even for an id the switch
     * does not map. Ids 0 to 4 map to service names sent with the URL and device details; any
     * other id returns without a request.
     */
    private void requestNewPipeServer(int serviceId, String url) {
        YLog.debugWithTag("NewPipe", "查服务器接口 requestNewPipeVdsServer = " + this.serviceId + "  url=" + this.url);
        String name;
        goServer = true;
        switch (serviceId) {
            case 0:
                name = "YouTube";
                break;
            case 1:
                name = "SoundCloud";
                break;
            case 2:
                name = "media.ccc.de";
                break;
            case 3:
                name = "PeerTube";
                break;
            case 4:
                name = "Bandcamp";
                break;
            default:
                return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", name);
        params.put("url", url);
        params.put("equipmentNum", DeviceUtil.getDeviceId());
        params.put("equipmentType", "android");
        params.put("equipmentBrand", Build.BRAND);
        params.put("versionNum", "1.3.1");
        params.put("appId", "YOUR_APP_ID");
        ParseApiClient.getInstance().getApiService().getWebsiteList(params)
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponseData<NewPipeData>>() {
                    @Override
                    public void onFailure(Throwable error, int code, String msg) {
                        YLog.errorWithTag("NewPipe", "查服务器接口 requestNewPipeVdsServer error  msg = " + msg);
                        onServerFailure();
                    }

                    @Override
                    public void onSuccess(BaseResponseData<NewPipeData> baseBean) {
                        if (baseBean.data != null) {
                            YLog.debugWithTag("NewPipe", "查服务器接口 requestNewPipeVdsServer end  audio = " + baseBean.data.getAudioStreams().size() + "  video = " + baseBean.data.getVideoStreams().size());
                            deliverResult(baseBean.data);
                        }
                    }
                });
    }

    // 返回结果
    private void deliverResult(NewPipeData result) {
        // The first result per request passes this guard, and later ones from the other server or
        // a late extractor call return here. It keeps direct audio and video links, uses HLS only
        // when no direct link of that kind exists, then sorts, de-duplicates and, unless multiple
        // mode is on, caps the video resolution.
        if (resultReceived) {
            // 已经获取到结果了
            YLog.debugWithTag("NewPipe", "=============已经拿到结果了 = ");
            return;
        }
        this.resultReceived = true;

        YLog.debugWithTag("NewPipe", "name = " + result.getName());
        YLog.debugWithTag("NewPipe", "url = " + result.getUrl());
        YLog.debugWithTag("NewPipe", "privacy = " + result.getPrivacy());
        YLog.debugWithTag("NewPipe", "duration = " + result.getDuration());
        YLog.debugWithTag("NewPipe", "thumbnailUrl = " + result.getThumbnailUrl());
        YLog.debugWithTag("NewPipe", "VideoStreams = " + result.getVideoStreams().size());
        YLog.debugWithTag("NewPipe", "AudioStreams = " + result.getAudioStreams().size());
        List<NewPipeStream> myVideoStreams = new ArrayList<>();
        List<NewPipeStream> myAudioStreams = new ArrayList<>();
        List<NewPipeStream> videoStreams = result.getVideoStreams();
        List<NewPipeStream> audioStreams = result.getAudioStreams();
        // 先找出直链 progressive_http+后缀+url即可 过滤分辨率重复
        if (audioStreams != null && audioStreams.size() > 0) {
            // Direct audio means an M4A, MP3 or OPUS format name, PROGRESSIVE_HTTP delivery and
            // isUrl true.
            for (NewPipeStream audio : audioStreams) {
                String suffix = audio.getFormat();
                if (!TextUtils.isEmpty(suffix)
                        && (suffix.toUpperCase().contains("M4A")
                        || suffix.toUpperCase().contains("MP3")
                        || suffix.toUpperCase().contains("OPUS"))
                        && isProgressiveHttp(audio.getDeliveryMethod())
                        && audio.isUrl()) {
                    audio.setVideo(false);
                    myAudioStreams.add(audio);
                }
            }

            // 这里查看是否存在M4A HLS的音频。
            if (myAudioStreams.size() == 0) {
                // HLS audio is taken only as a fallback and only for M4A.
                for (NewPipeStream audio : audioStreams) {
                    String suffix = audio.getFormat();
                    if (!TextUtils.isEmpty(suffix)
                            && (suffix.toUpperCase().contains("M4A"))
                            && isHls(audio.getDeliveryMethod())
                            && audio.isUrl()) {
                        audio.setVideo(false);
                        myAudioStreams.add(audio);
                    }
                }
            }
        }

        if (videoStreams != null && videoStreams.size() > 0) {
            // Only MPEG-4, mp4 and webm progressive links are kept, and just the first stream per
            // resolution label, so with the extractor's descending sort an MPEG_4 "720p" wins over
            // a WEBM "720p".
            for (NewPipeStream video : videoStreams) {
                if (isSupportedFormat(video.getFormat())
                        && isProgressiveHttp(video.getDeliveryMethod())
                        && video.isUrl()) {
                    video.setVideo(true);
                    // 过滤不重复的 分辨率  有时候会有重复的
                    if (!containsResolution(myVideoStreams, video.getResolution())) {
                        myVideoStreams.add(video);
                    }
                }
            }

            // 如果没有获取到结果video。这里再处理一次。这种形式的m3u8也认为可以处理
            if (myVideoStreams.size() == 0) {
                // HLS video is tried only when no progressive video survived.
                for (NewPipeStream video : videoStreams) {
                    if (isSupportedFormat(video.getFormat())
                            && isHls(video.getDeliveryMethod())
                            && video.isUrl()) {
                        video.setVideo(true);
                        // 过滤不重复的 分辨率  有时候会有重复的
                        if (!containsResolution(myVideoStreams, video.getResolution())) {
                            myVideoStreams.add(video);
                        }
                    }
                }
            }
        }

        YLog.debugWithTag("NewPipe", "myAudioStreams = " + myAudioStreams.size());
        YLog.debugWithTag("NewPipe", "myVideoStreams = " + myVideoStreams.size());

        // 如果都是0直接失败即可
        if (myAudioStreams.size() == 0 && myVideoStreams.size() == 0) {
            notifyResult(1);
            return;
        }

        // 音频按码率降序排列
        Collections.sort(myAudioStreams, new orderAbr());
        // 去重码率
        myAudioStreams = distinctByBitrate(myAudioStreams);
        result.setAudioStreams(myAudioStreams);
        // In multiple mode every kept video goes out; otherwise filterByResolution removes the
        // largest ones.
        if (VipConstant.getInstance().isMultipleSupported()) {
            result.setVideoStreams(myVideoStreams);
        } else {
            result.setVideoStreams(filterByResolution(myVideoStreams));
        }

        if (this.listener != null) {
            this.listener.onData(result);
        }
    }

    /**
     * With width and height known, a stream is kept when width times height is below 1920*1152 =
     * 2,211,840 pixels: 1920x1080 (2,073,600) stays and 2560x1440 (3,686,400) goes. Otherwise the
     * label before the first "p" is parsed: "720P" gives 720 and stays, "2160p" goes, and empty or
     * unparsable labels stay. DLP streams carry no width, so they take the label path. If nothing
     * is left, the original list is returned.
     */
    private List filterByResolution(List<NewPipeStream> video) {
        List<NewPipeStream> filterVideos = new ArrayList<>();
        for (NewPipeStream videoStream : video) {
            // 过滤以像素/高度计算的分辨率
            if (videoStream.getHeight() != 0 && videoStream.getWidth() != 0) {
                if (videoStream.getHeight() * videoStream.getWidth() < (1920 * 1152)) {
                    filterVideos.add(videoStream);
                }
            } else {
                String resolution = videoStream.getResolution();
                if (!TextUtils.isEmpty(resolution)) {
                    resolution = resolution.toLowerCase();
                    if (resolution.contains("p")) {
                        resolution = resolution.substring(0, resolution.indexOf("p"));
                    }
                    try {
                        int heightResolution = Integer.parseInt(resolution);
                        // 超过最大值才不要 其他的需要
                        if (heightResolution > 1440) {
                            continue;
                        }
                        filterVideos.add(videoStream);
                    } catch (Exception error) {
                        filterVideos.add(videoStream);
                    }
                } else {
                    filterVideos.add(videoStream);
                }
            }
        }
        return filterVideos.size() > 0 ? filterVideos : video;
    }

    /**
     * Keeps the first stream for each average bitrate in list order, so the caller's sort decides
     * which one survives; an empty input comes back as the input itself.
     */
    private List distinctByBitrate(List<NewPipeStream> streamList) {

        List<NewPipeStream> distinctList = new ArrayList<>();
        List<Integer> exist = new ArrayList<>(); // 用于存储已经存在的码率
        for (NewPipeStream newPipeStream : streamList) {
            if (!exist.contains(newPipeStream.getAverageBitrate())) {
                exist.add(newPipeStream.getAverageBitrate());
                distinctList.add(newPipeStream);
            }
        }
        exist.clear();
        return distinctList.size() != 0 ? distinctList : streamList;
    }

    /**
     * Takes the last thumbnail in the list, or "" when there is none.
     */
    private String getPlaylistThumbnail(PlaylistInfo playlistInfo) {
        List<Image> thumbnails = playlistInfo.getThumbnails();
        if (ListUtils.isNotEmpty(thumbnails)) {
            return thumbnails.get(thumbnails.size() - 1).getUrl();
        }
        return "";
    }

    /**
     * Takes the last thumbnail in the list, or "" when there is none.
     */
    private String getStreamThumbnail(StreamInfo streamInfo) {
        List<Image> thumbnails = streamInfo.getThumbnails();
        if (ListUtils.isNotEmpty(thumbnails)) {
            return thumbnails.get(thumbnails.size() - 1).getUrl();
        }
        return "";
    }

    /**
     * Takes the last thumbnail in the list, or "" when there is none.
     */
    private String getItemThumbnail(StreamInfoItem infoItem) {
        List<Image> thumbnails = infoItem.getThumbnails();
        if (ListUtils.isNotEmpty(thumbnails)) {
            return thumbnails.get(thumbnails.size() - 1).getUrl();
        }
        return "";
    }

    /**
     * Accepts "MPEG_4", "MPEG-4", "mp4" and "webm" in any case; every other name, and null, is
     * rejected.
     */
    private boolean isSupportedFormat(String suffix) {
        if (suffix == null) {
            return false;
        }
        if ("MPEG_4".equalsIgnoreCase(suffix)
                || "MPEG-4".equalsIgnoreCase(suffix)
                || "mp4".equalsIgnoreCase(suffix)
                || "webm".equalsIgnoreCase(suffix)) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive match on the label; a null label is compared as "", which does not
     * equal a stored null label.
     */
    private boolean containsResolution(List<NewPipeStream> myVideoStreams, String resolution) {
        if (resolution == null) {
            resolution = "";
        }
        for (NewPipeStream stream : myVideoStreams) {
            if (resolution.equals(stream.getResolution())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Codes used: -1 for an unrecognized URL, and 1 for no usable streams or both servers failing;
     * completePlayList sends 0 directly.
     */
    private void notifyResult(int errorCode) {
        if (this.listener != null) {
            this.listener.onError(errorCode);
        }
    }

    /**
     * Only the second failure of a race can report, and only when nothing was delivered; it then
     * sets resultReceived so a late success is dropped. A later third failure does not match 2 and
     * stays silent.
     */
    private void onServerFailure() {
        serverFailures++;
        if (serverFailures == 2 && !resultReceived) {
            resultReceived = true;
            notifyResult(1);
        }
    }

    /**
     * Case-insensitive match on "HLS"; null gives false.
     */
    private boolean isHls(String method) {
        if (method == null) {
            return false;
        }
        if ("HLS".equalsIgnoreCase(method)) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive match on "PROGRESSIVE_HTTP", the name set by both the extractor mapping and
     * the DLP mapping; null gives false.
     */
    private boolean isProgressiveHttp(String method) {
        if (method == null) {
            return false;
        }
        if ("PROGRESSIVE_HTTP".equalsIgnoreCase(method)) {
            return true;
        }
        return false;
    }
}
