package com.weltatra.xplayer.clouddisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 43: Dropbox (DropboxCore) from the app's start, against the cloud stand-in; its credential is "credential". */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

    @Test
    public void signsInBrowsesDownloadsIntoTheLibraryAndSignsOut() throws Exception {
        CloudRun.wholeVisit("Dropbox", "credential");
    }
}
