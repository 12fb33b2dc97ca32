package com.weltatra.xplayer.module.home;

import com.weltatra.xplayer.bean.VideoBean;

import java.util.Comparator;

/**
 * Sorts by size, largest first. The arguments are passed to Long.compare in swapped order to get
 * descending order.
 */
public class AllVideoComparator$BigToSmallComparator implements Comparator<VideoBean> {
    @Override
    public int compare(VideoBean o1, VideoBean o2) {
        // compare directly so large size differences do not overflow int
        return Long.compare(o2.getSize(), o1.getSize());
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
