/*
 * Holds upgrade information: the force and notice flags, the version, a download URL, explanatory
 * text and an integer from.
 */
package com.weltatra.xplayer.bean;

public class UpgradeBean {

    public int upgradeForceFlag;
    public int upgradeNoticeFlag;
    public String version;
    public String upgradeUrl;
    public String versionExplain;

    public int from;

    @Override
    public String toString() {
        // Prints the first five fields. The from field is not included.
        return "DataBean{" +
                "upgradeForceFlag=" + upgradeForceFlag +
                ", upgradeNoticeFlag=" + upgradeNoticeFlag +
                ", version='" + version + '\'' +
                ", upgradeUrl='" + upgradeUrl + '\'' +
                ", versionExplain='" + versionExplain + '\'' +
                '}';
    }
}
