package com.weltatra.xplayer.module.plabackHistory;

import com.weltatra.xplayer.bean.VideoBean;

/**
 * One history row in edit mode. Every row starts unselected.
 */
public class EditHistoryBean {

    VideoBean video;
    boolean selected = false;


    public EditHistoryBean(VideoBean video) {
        this.video = video;
    }

}
