/*
 * Central navigation helpers: each method builds an explicit Intent for one screen, attaches the
 * extras that screen reads, and starts it from the given Context. Some first report a click or
 * view event through DataCollectionTool. The playback entry points first hand a playlist to
 * PlayerManger and then open PlayerActivity with an index, a mute flag and a source code. Two
 * private helpers cover the common cases: a prebuilt Intent that carries extras, or no extras at
 * all. openWebUrl is the exception, opening a browser tab through WebTabManager instead of
 * starting an activity.
 */
package com.weltatra.xplayer.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.weltatra.xplayer.HomeChannelActivity;
import com.weltatra.xplayer.VersionChannelActivity;
import com.weltatra.xplayer.bean.FeedBackBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.datacollection.DataCollectionTool;
import com.weltatra.xplayer.module.H5Activity;
import com.weltatra.xplayer.module.InternetResourceActivity;
import com.weltatra.xplayer.module.LanguageActivity;
import com.weltatra.xplayer.module.MyCollectionActivity;
import com.weltatra.xplayer.module.NetworkStreamActivity;
import com.weltatra.xplayer.module.SettingActivity;
import com.weltatra.xplayer.module.browser.parse.JsConfigUtil;
import com.weltatra.xplayer.module.browser.webtab.WebTabManager;
import com.weltatra.xplayer.module.clouddisk.activity.CloudActivity;
import com.weltatra.xplayer.module.clouddisk.activity.CloudListActivity;
import com.weltatra.xplayer.module.download.DownloadingActivity;
import com.weltatra.xplayer.module.download.list.DownLoadListActivity;
import com.weltatra.xplayer.module.download.parse.ParsingActivity;
import com.weltatra.xplayer.module.download.search.DownloadSearchActivity;
import com.weltatra.xplayer.module.explore.ExploreDetailActivity;
import com.weltatra.xplayer.module.explore.ExploreSearchActivity;
import com.weltatra.xplayer.module.explore.ExploreTagsActivity;
import com.weltatra.xplayer.module.feedback.FeedBackActivity;
import com.weltatra.xplayer.module.feedback.FeedBackHistoryDetailActivity;
import com.weltatra.xplayer.module.feedback.HistoryFeedbackActivity;
import com.weltatra.xplayer.module.fileservers.FileServerFileListActivity;
import com.weltatra.xplayer.module.fileservers.FileServersActivity;
import com.weltatra.xplayer.module.plabackHistory.PlayBackHistoryActivity;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.module.playlistandfolder.FolderActivity;
import com.weltatra.xplayer.module.playlistandfolder.PlaylistActivity;
import com.weltatra.xplayer.module.scan.ScanLocalActivity;
import com.weltatra.xplayer.module.search.SearchActivity;
import com.weltatra.xplayer.module.select.SelectActivity;
import com.weltatra.xplayer.module.selectadd.SelectAddActivity;
import com.weltatra.xplayer.module.wifishare.WifiShareHelpActivity;
import com.weltatra.xplayer.player.PlayerManger;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract with only static members, so it cannot be instantiated directly.
 */
public abstract class JumpUtils {


    /**
     * 打开播放列表
     */
    public static void openPlaylist(Context context, long id) {
        Intent intent = new Intent();
        intent.setClass(context, PlaylistActivity.class);
        // The id is sent as a long extra, the same key and type that openFolder and openSelectAdd
        // use.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 打开H5页面
     */
    public static void openH5Page(Context context) {
        Intent intent = new Intent();
        // H5Activity gets only a "type" extra of 2 and no url.
        intent.putExtra("type", 2);
        startActivityWithIntent(context, intent, H5Activity.class);
    }

    public static void openLocalScan(Context context) {
        // The event is reported before the screen starts, so it is logged even if startActivity
        // throws.
        DataCollectionTool.reportClick("video_play_list_scan");
        startActivityOfClass(context, ScanLocalActivity.class);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 选择文件
     */
    public static void openSelect(Context context) {
        DataCollectionTool.reportClick("video_play_list_select");
        Intent intent = new Intent();
        intent.setClass(context, SelectActivity.class);
        context.startActivity(intent);
    }

    public static void openSelectAdd(Context context, long id, boolean isPlaylist) {
        Intent intent = new Intent();
        intent.setClass(context, SelectAddActivity.class);
        intent.putExtra("id", id);
        // The id is sent as a long and isPlaylist as a boolean, under the same "id" key that
        // openPlaylist and openFolder use.
        intent.putExtra("isPlaylist", isPlaylist);
        context.startActivity(intent);
    }

    /**
     * 设置
     */
    public static void openSettings(Context context) {
        startActivityOfClass(context, SettingActivity.class);
    }

    public static void openVersionChannel(Context context) {
        startActivityOfClass(context, VersionChannelActivity.class);
    }

    public static void openExploreTags(Context context) {
        Intent intent = new Intent();
        // An empty Intent is built only to reuse startActivityWithIntent, so this behaves like
        // startActivityOfClass.
        startActivityWithIntent(context, intent, ExploreTagsActivity.class);
    }

    public static void openWifiShareHelp(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WifiShareHelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开云盘的指定目录
     */
    public static void openCloud(Context context, String cloudName, String folder, String name) {
        Intent intent = new Intent();
        intent.setClass(context, CloudActivity.class);
        intent.putExtra("cloudName", cloudName);
        intent.putExtra("folder", folder);
        intent.putExtra("name", name);
        // init false goes with a folder and a name. openCloudInit sends init true with neither.
        intent.putExtra("init",false);
        context.startActivity(intent);
    }


    public static void openParsing(Context context, int from) {
        Intent intent = new Intent(context, ParsingActivity.class);
        // The source value is stored under the key "type", not "from" as openPlayerAt uses.
        intent.putExtra("type", from);
        context.startActivity(intent);
    }

    private static void startActivityWithIntent(Context context, Intent intent, Class<?> aClass) {
        // setClass overwrites any component already on the intent, so callers only need to add
        // extras.
        intent.setClass(context, aClass);
        context.startActivity(intent);
    }

    private static void startActivityOfClass(Context context, Class<?> aClass) {
        Intent intent = new Intent();
        intent.setClass(context, aClass);
        context.startActivity(intent);
    }

    public static void openWebUrl(Context context, String url) {
        WebTabManager.getInstance().openNewTab(context, url, false);
        // After the tab opens, fetchJsConfig is called with empty strings for its first two
        // arguments and the url as the third.
        JsConfigUtil.getInstance().fetchJsConfig("", "", url);
    }

    /**
     * 以初始化方式打开云盘页面
     */
    public static void openCloudInit(Context context,String cloudName) {
        Intent intent = new Intent();
        intent.setClass(context, CloudActivity.class);
        intent.putExtra("cloudName", cloudName);
        intent.putExtra("init",true);
        context.startActivity(intent);
    }

    /**
     * 打开云盘列表
     */
    public static void openCloudList(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CloudListActivity.class);
        context.startActivity(intent);
    }

    public static void openDownloadList(Context context) {
        JumpUtils.startActivityOfClass(context, DownLoadListActivity.class);
    }

    public static void openDownloadSearch(Context context) {
        JumpUtils.startActivityOfClass(context, DownloadSearchActivity.class);
    }

    public static void openDownloading(Context context) {
        startActivityOfClass(context, DownloadingActivity.class);
    }

    public static void openExploreDetail(Context context, String title, List list) {
        Intent intent = new Intent();
        intent.putExtra("Title", title);
        // The list is serialized with fastjson into a string extra, so its elements need not be
        // Parcelable. The receiver must parse "List" back with a matching element type.
        intent.putExtra("List", JSON.toJSONString(list));
        startActivityWithIntent(context, intent, ExploreDetailActivity.class);
    }

    public static void openExploreSearch(Context context, String url) {
        // The view event is reported before the screen opens.
        DataCollectionTool.reportView("home_Address");
        Intent intent = new Intent(context, ExploreSearchActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openFeedbackDetail(Context context, FeedBackBean.DataItem bean) {
        Intent intent = new Intent();
        // DataItem travels inside the Intent, so it must be Serializable or Parcelable, and the
        // detail screen works on its own unmarshalled instance.
        intent.putExtra("dataItem", bean);
        startActivityWithIntent(context, intent, FeedBackHistoryDetailActivity.class);
    }

    /**
     * 打开反馈页面
     */
    public static void openFeedback(Context context) {
        startActivityOfClass(context, FeedBackActivity.class);
    }

    public static void openFeedbackHistory(Context context) {
        startActivityOfClass(context, HistoryFeedbackActivity.class);
    }
    public static void openFileServerFiles(Context context, String name) {
        Intent intent = new Intent();
        intent.putExtra("FileServerName", name);
        startActivityWithIntent(context, intent, FileServerFileListActivity.class);
    }

    /**
     * Opens the same screen as openFileServerFiles, but adds FolderId and FolderName. The shorter
     * variant leaves those extras absent.
     */
    public static void openFileServerFolder(Context context, String name, String folderId, String folderName) {
        Intent intent = new Intent();
        intent.putExtra("FileServerName", name);
        intent.putExtra("FolderId", folderId);
        intent.putExtra("FolderName", folderName);
        startActivityWithIntent(context, intent, FileServerFileListActivity.class);
    }

    public static void openFileServers(Context context) {
        startActivityOfClass(context, FileServersActivity.class);
    }

    /**
     * 打开文件夹
     */
    public static void openFolder(Context context, long id) {
        Intent intent = new Intent();
        intent.setClass(context, FolderActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void openHomeChannel(Context context) {
        // The home-entry click is reported before HomeChannelActivity is started.
        DataCollectionTool.reportClick("app_enter_home");
        Intent intent = new Intent();
        intent.setClass(context, HomeChannelActivity.class);
        context.startActivity(intent);
    }

    public static void openInternetResource(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InternetResourceActivity.class);
        context.startActivity(intent);
    }
    public static void openLanguage(Context context ) {
        startActivityOfClass(context,LanguageActivity.class);
    }
    public static void openMyCollection(Context context) {
        startActivityOfClass(context, MyCollectionActivity.class);
    }

    public static void openNetworkStream(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NetworkStreamActivity.class);
        context.startActivity(intent);
    }

    public static void openPlaybackHistory(Context context, String title) {
        Intent intent = new Intent();
        intent.setClass(context, PlayBackHistoryActivity.class);
        // The caller's title is passed unchanged under "title" and may be null.
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 打开播放页，from 为 2
     */
    public static void openPlayer(Context context) {
        // index -1 and from 2 are forwarded as they are; no playlist is set here, so the player
        // uses whatever PlayerManger already holds.
        openPlayerAt(context,-1,false,2);

    }
    /**
     * 打开播放页
     *
     * @param context 上下文
     * @param index    需要播放Video在 播放列表中得index
     * @param isMute 是否需要静音。
     * @param from   来源标记
     */
    public static void openPlayerAt(Context context, int index, boolean isMute, int from) {
        // This click is reported on every player open, including those routed through
        // playVideoList and playSingleVideo.
        DataCollectionTool.reportClick("play_video");
        Intent intent = new Intent();
        intent.setClass(context, PlayerActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("index", index);
        intent.putExtra("isMute", isMute);
        context.startActivity(intent);
    }

    /**
     * 播放一个视频列表
     *
     * @param context  程序得上下文
     * @param videos   需要播发得一个 Video 的列表
     * @param index    需要播放列表得 index
     * @param isMute   是否需要静音
     */
    public static void playVideoList(Context context, List<VideoBean> videos, int index, boolean isMute) {
        // The list goes onto the shared PlayerManger before PlayerActivity starts, because the
        // Intent carries only an index into it, not the videos.
        PlayerManger.getInstance().setPlaylist(videos);
        // from is fixed at 1 here, against 2 for openPlayer.
        openPlayerAt(context, index, isMute, 1);
    }

    /**
     * 播放单个视频
     */
    public static void playSingleVideo(Context context, String name) {
        // 验证name 是否为null
        if (name == null) {
            // A null name returns before any event is reported or any playlist is set.
            return;
        }
        VideoBean videoBean = new VideoBean();
        // 不以http开头时标记为 isOnline
        videoBean.isOnline = !name.startsWith("http");
        // The same string serves as both file name and path. Example: "/sdcard/a.mp4" gets
        // isOnline true, becomes a one-item list, and plays at index 0 unmuted.
        videoBean.setFileName(name);
        videoBean.setPath(name);
        // Capacity 1 matches the single video added next.
        List<VideoBean> videos = new ArrayList<>(1);
        videos.add(videoBean);
        playVideoList(context, videos, 0, false);
    }
}
