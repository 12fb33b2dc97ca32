package com.weltatra.xplayer.clouddisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 46: OneDrive (OneDriveCore) from the app's start, against the cloud stand-in; its credential is "one_drive_credential". */
@RunWith(RobolectricTestRunner.class)
public class OneDriveTest {

    @Test
    public void signsInBrowsesDownloadsIntoTheLibraryAndSignsOut() throws Exception {
        CloudRun.wholeVisit("One Drive", "one_drive_credential");
    }
}
