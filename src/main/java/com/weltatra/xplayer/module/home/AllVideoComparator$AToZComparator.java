package com.weltatra.xplayer.module.home;

import com.weltatra.xplayer.bean.VideoBean;

import java.util.Comparator;

/**
 * Sorts by file name ascending with String.compareTo, which is case-sensitive. A null name on o1
 * throws.
 */
public class AllVideoComparator$AToZComparator implements Comparator<VideoBean> {
    @Override
    public int compare(VideoBean o1, VideoBean o2) {
        return o1.getFileName().compareTo(o2.getFileName());
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
