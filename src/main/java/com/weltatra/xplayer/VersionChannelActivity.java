/*
 * Version screen that checks for an app update through GoogleUpgradeManager. When one is
 * available, it swaps the info layout for an update panel whose install button opens the app's
 * store page.
 */
package com.weltatra.xplayer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weltatra.xplayer.module.VersionActivity;
import com.weltatra.xplayer.upgrade.GoogleUpgradeManager;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import java.text.MessageFormat;

public class VersionChannelActivity extends VersionActivity {
    @Override
    protected void checkUpgrade() {
        // The listener callbacks below drive the UI; when no update is found, the screen is left
        // unchanged.
        GoogleUpgradeManager.getInstance().checkForUpdate(this, new GoogleUpgradeManager.IUpgradeListener() {
            @Override
            public void onNoUpdate() {

            }

            @Override
            public void onUpdateAvailable(AppUpdateInfo updateInfo) {
                binding.layoutInfo.setVisibility(View.GONE);
                // Shows the current-version label followed by a fixed version string, formatted as
                // "label  V<version>" with two spaces between them.
                binding.tvUpdateVersion.setText(
                        MessageFormat.format(
                                "{0}  V{1}",
                                getResources().getString(R.string.version_current),
                                "1.3.1"
                        )
                );
                // availableVersionCode is a number, so MessageFormat formats it with locale
                // grouping; a code of 1301 would show as "V1,301" in an English locale.
                binding.tvUpdateVersion2.setText(MessageFormat.format("V{0}", updateInfo.availableVersionCode()));
                binding.layoutUpdate.setVisibility(View.VISIBLE);
                binding.tvUpdateInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?hl=en&id=com.weltatra.xplayer"));
                        // NEW_TASK opens the store page as its own task rather than on this
                        // activity's back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
