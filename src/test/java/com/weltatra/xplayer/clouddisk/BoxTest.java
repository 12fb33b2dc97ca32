package com.weltatra.xplayer.clouddisk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 45: Box (BoxCore) from the app's start, against the cloud stand-in; its credential is "box_credential". */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {

    @Test
    public void signsInBrowsesDownloadsIntoTheLibraryAndSignsOut() throws Exception {
        CloudRun.wholeVisit("Box Drive", "box_credential");
    }
}
