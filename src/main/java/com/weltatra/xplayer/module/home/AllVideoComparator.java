package com.weltatra.xplayer.module.home;

import com.weltatra.xplayer.bean.VideoBean;

import java.util.Comparator;

/**
 * The sort orders of the video lists (library, playlist, folder), one nested comparator each.
 */
public class AllVideoComparator {

    /**
     * Sorts by date with the larger value first. The arguments are passed to Long.compare in
     * swapped order to get descending order (dates are in ms, so a subtraction overflows int).
     */
    public static class NewToOldComparator implements Comparator<VideoBean> {
        @Override
        public int compare(VideoBean o1, VideoBean o2) {
            return Long.compare(o2.getDate(), o1.getDate());
        }

        @Override
        public boolean equals(Object obj) {
            return false;
        }
    }

    /**
     * Sorts by file name ascending with String.compareTo, which is case-sensitive. A null name on o1
     * throws.
     */
    public static class AToZComparator implements Comparator<VideoBean> {
        @Override
        public int compare(VideoBean o1, VideoBean o2) {
            return o1.getFileName().compareTo(o2.getFileName());
        }

        @Override
        public boolean equals(Object obj) {
            return false;
        }
    }

    /**
     * Sorts by duration, longest first. Subtracting o1 from o2 gives descending order.
     */
    public static class LongToShortComparator implements Comparator<VideoBean> {
        @Override
        public int compare(VideoBean o1, VideoBean o2) {
            return (int) (o2.getDuration()-o1.getDuration());
        }

        @Override
        public boolean equals(Object obj) {
            return false;
        }
    }

    /**
     * Sorts by size, largest first. The arguments are passed to Long.compare in swapped order to get
     * descending order.
     */
    public static class BigToSmallComparator implements Comparator<VideoBean> {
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
}
