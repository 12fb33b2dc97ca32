/*
 * Carries per-version feature settings as a priority flag plus a set of integer switches.
 * getSwitches never returns null.
 */
package com.weltatra.xplayer.bean;

import com.weltatra.xplayer.net.base.BaseResponseData;

public class ModeByVersionBean extends BaseResponseData<Boolean> {

    /**
     * Plain public boolean, defaulting to false when absent.
     */
    public boolean ifPriorityDlp;
    private FunSwitches switches;
    public FunSwitches getSwitches() {
        // When no switches were set, a default FunSwitches is created and stored. Callers then
        // read zeros instead of hitting null.
        if (switches == null) {
            switches = new FunSwitches();
        }
        return switches;
    }

    /**
     * Passing null here is allowed, because the next getSwitches call replaces it with defaults.
     */
    public void setSwitches(FunSwitches switches) {
        this.switches = switches;
    }

    /**
     * Sixteen integer feature switches, each defaulting to 0 unless a value is assigned.
     */
    public static class FunSwitches {

        public int download = 0;
        public int idownload = 0;
        public int subscribe = 0;
        public int editing = 0;
        public int download_location = 0;
        public int community = 0;
        public int feedback = 0;
        public int downloadInstructions = 0;
        public int download_guide = 0;
        public int invite_rewards = 0;
        public int website_entrance = 0;
        public int notice = 0;
        public int streamhub = 0;
        public int magnet = 0;
        public int common_download = 0;
        public int xplayer_explore = 0;


        @Override
        public String toString() {
            // Prints all sixteen switches in declaration order, mainly for logging.
            return "FunSwitches{" +
                    "download=" + download +
                    ", idownload=" + idownload +
                    ", subscribe=" + subscribe +
                    ", editing=" + editing +
                    ", download_location=" + download_location +
                    ", community=" + community +
                    ", feedback=" + feedback +
                    ", downloadInstructions=" + downloadInstructions +
                    ", download_guide=" + download_guide +
                    ", invite_rewards=" + invite_rewards +
                    ", website_entrance=" + website_entrance +
                    ", notice=" + notice +
                    ", streamhub=" + streamhub +
                    ", magnet=" + magnet +
                    ", common_download=" + common_download +
                    ", xplayer_explore=" + xplayer_explore +
                    '}';
        }
    }
}
