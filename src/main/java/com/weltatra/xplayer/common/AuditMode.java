/*
 * Decides whether a named feature is shown, using an audit flag and a set of per-version 0/1
 * switches. When the audit flag is off, every key is enabled. When it is on, the switch set
 * decides: it is taken from memory, or lazily restored from SharedPreferences, and with no data
 * every feature is off. initAuditMode derives the flag from the launch count. setModeByVersion and
 * setPriorityDlp write both memory and SharedPreferences, so the lazy reads recover the values
 * after a restart.
 */
package com.weltatra.xplayer.common;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.bean.ModeByVersionBean;
import com.weltatra.xplayer.utils.JsonUtil;
import com.weltatra.xplayer.utils.StartTimeUtil;

public abstract class AuditMode {
    /**
     * Starts true, so until initAuditMode or setAuditEnabled runs, features depend on the switch
     * data.
     */
    private static boolean auditEnabled = true;
    private static ModeByVersionBean modeByVersion;
    private static int priorityDlp = -1; // 1=开启，0=关闭, -1=未初始化

    public static boolean getAuditEnabled() {
        return auditEnabled;
    }

    public static boolean isFeatureEnabled(String switchKey) {
        if (!getAuditEnabled()) {
            return true; // 非审核模式，功能均开启
        }

        // 如果内存中没有缓存，尝试从 SP 恢复
        if (modeByVersion == null) {
            String json = SPUtils.getInstance().getString("FunctionByVersion");
            if (!TextUtils.isEmpty(json)) {
                // A null parse result leaves the cache empty, so the next call reads
                // SharedPreferences again.
                modeByVersion = JsonUtil.fromJsonClass(json, ModeByVersionBean.class);
            }
        }

        if (modeByVersion == null) {
            return false; // 审核模式下没有开关数据时，关闭所有功能
        }

        // Each key maps to one switch field, and only the value 1 counts as on. Some keys differ
        // from their field names (for example "audio_clip" reads editing), and an unknown key is
        // always off.
        switch (switchKey) {
            case "my_download":
                return modeByVersion.getSwitches().idownload == 1;
            case "web_download":
                return modeByVersion.getSwitches().download == 1;
            case "streamhub":
                return modeByVersion.getSwitches().streamhub == 1;
            case "notice":
                return modeByVersion.getSwitches().notice == 1;
            case "invite_rewards":
                return modeByVersion.getSwitches().invite_rewards == 1;
            case "xplayer_explore":
                return modeByVersion.getSwitches().xplayer_explore == 1;
            case "setting_feedback":
                return modeByVersion.getSwitches().feedback == 1;
            case "download_guide":
                return modeByVersion.getSwitches().download_guide == 1;
            case "setting_download":
                return modeByVersion.getSwitches().download_location == 1;
            case "setting_community":
                return modeByVersion.getSwitches().community == 1;
            case "youtube_sub": // YouTube 订阅
                return modeByVersion.getSwitches().subscribe == 1;
            case "website_entrance": // 网址入口
                return modeByVersion.getSwitches().website_entrance == 1;
            case "downloadInstructions": // 下载说明
                return modeByVersion.getSwitches().downloadInstructions == 1;
            case "magnet":
                return modeByVersion.getSwitches().magnet == 1;
            case "audio_clip":
                return modeByVersion.getSwitches().editing == 1;
            default:
                return false;
        }
    }

    public static boolean isPriorityDlpEnabled() {
        // -1 means not loaded yet. If SharedPreferences has no value, the default -1 keeps it
        // unloaded, so the read repeats on each call until setPriorityDlp stores 0 or 1.
        if (priorityDlp== -1) { // 内存中没有缓存数据
            priorityDlp = SPUtils.getInstance().getInt("vds_priority_dlp", -1);
        }
        return priorityDlp == 1;
    }

    /**
     * 初始化审核模式
     */
    public static void initAuditMode() {
        // Launch counts 0, 1 and 2 keep audit mode on; from the third counted launch onward it is
        // off.
        auditEnabled = StartTimeUtil.getLaunchCount() < 3;
    }

    /**
     * 设置是否审核
     */
    public static void setAuditEnabled(boolean value) {
        auditEnabled = value;
    }

    /**
     * 保存审核开关
     */
    public static void setModeByVersion(ModeByVersionBean modeByVersionBean) {
        // The memory copy is set first so reads in this process see it at once. The JSON is stored
        // under the same key that isFeatureEnabled restores from.
        modeByVersion = modeByVersionBean;
        // 保存到 SP
        SPUtils.getInstance().put("FunctionByVersion",JsonUtil.toJson(modeByVersion));
    }

    public static void setPriorityDlp(boolean flag) {
        // Stores only 1 or 0, so after any set the -1 reload path is never taken again.
        priorityDlp = flag ? 1 : 0;
        SPUtils.getInstance().put("vds_priority_dlp",priorityDlp);
    }
}
