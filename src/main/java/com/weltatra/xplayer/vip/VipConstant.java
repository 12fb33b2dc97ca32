/*
 * Holds the playback-speed permission flags as a single process-wide instance, created lazily by a
 * nested holder class. getMultiple returns 1 while speed is supported and unlocked. Otherwise it
 * reads the saved speed from SPUtils once and caches it in an instance field.
 */
package com.weltatra.xplayer.vip;

import com.blankj.utilcode.util.SPUtils;

/**
 * vip权限
 */
public class VipConstant {

    /**
     * 倍速 是否锁定,是否支持倍速
     * true:倍速锁定，不能切换倍速，不做任何加任何修改
     * false:倍速有效，可以自己设置倍速
     */
    public boolean isMultipleLocked() {
        return false;
    }

    public boolean isMultipleSupported() {
        return true;
    }

    /**
     * 倍速数据
     * <br>支持倍速且未锁定时固定返回1，否则返回本地保存的倍速（默认1）
     */
    public int getMultiple() {
        if (isMultipleSupported() && !isMultipleLocked()) {
            return 1;
        }
        if (multiple == 0) {
            multiple = SPUtils.getInstance().getInt("x_VIP_Multiple", 1);
        }
        return multiple;
    }


    /**
     * 0 means the saved value has not been read yet; after the first read it keeps the stored
     * speed, defaulting to 1.
     */
    private int multiple = 0;

    private abstract static class VipConstantHolder {
        private static final VipConstant INSTANCE = new VipConstant();

        static VipConstant getInstance() {
            return INSTANCE;
        }
    }

    private VipConstant() {
    }

    public static VipConstant getInstance() {
        return VipConstantHolder.getInstance();
    }

}
