package com.weltatra.xplayer.clouddisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 44: Google Drive (GoogleDriveCore) from the app's start, against the cloud stand-in; its credential is "google_credential". */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveTest {

    @Test
    public void signsInBrowsesDownloadsIntoTheLibraryAndSignsOut() throws Exception {
        CloudRun.wholeVisit("Google Drive", "google_credential");
    }
}
