/*
 * Mutable description of one more-panel entry: type picks the action, iconRes and titleRes set the
 * looks, and checked sets the highlight.
 */
package com.weltatra.xplayer.module.player.control;

public class MenuBean {

    public int type;
    public String text;
    public int iconRes;

    public int  titleRes;
    public boolean checked = false;

    public float speed;

    public MenuBean(int type, int iconRes, int titleRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public MenuBean(int type, int iconRes, int titleRes, boolean checked) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.checked = checked;
    }

    /**
     * Speed entries leave iconRes and titleRes at 0 and carry only the rate, e.g. 1.25f.
     */
    public MenuBean(int type, float speed) {
        this.type = type;
        this.speed = speed;
    }
}
