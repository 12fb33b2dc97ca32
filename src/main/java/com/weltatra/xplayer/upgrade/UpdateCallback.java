/*
 * Receives notice that an update was found and that the user left a forced update.
 */
package com.weltatra.xplayer.upgrade;

import com.weltatra.xplayer.bean.UpgradeBean;

public interface UpdateCallback {
    void onUpdateFound(UpgradeBean upgradeBean);

    void onForceExit();
}
