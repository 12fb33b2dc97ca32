/*
 * Robolectric tests for two home flows: scanning the Download folder in external storage and
 * saving what the scan finds, and searching the stored videos by name. The scan test writes the
 * files, starts the scan from home, waits for the done button, and then checks the saved rows and
 * their links to the first folder and playlist. The search test seeds rows through
 * LibraryTest.video and types queries into the search screen.
 */
package com.weltatra.xplayer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.PlaylistBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.scan.ScanLocalActivity;
import com.weltatra.xplayer.module.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The local scan (no media store here, so the Download folder walk) and the local search. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndSearchTest {

    /**
     * Writes a zero-filled file under Download, making parent folders first, so the path may
     * include subfolders.
     */
    private static File download(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    public void scanFindsTheDownloadedVideosAndDoneSavesThem() throws Exception {
        // Two videos, one of them in a subfolder with an upper-case extension, plus a text file; a
        // count of 2 shows the walk enters subfolders, matches the extension in any case and skips
        // the text file.
        File clip = download("clip.mp4", 100);
        File trip = download("trips/trip.MKV", 200);
        download("notes.txt", 10);
        Activity home = HomeTest.grantedHome();

        AppRun.clickText(home.getWindow().getDecorView(), home.getString(R.string.scan_local_files));
        Activity scan = AppRun.next(home);
        assertTrue(scan instanceof ScanLocalActivity);
        View done = scan.findViewById(R.id.rtv_complete);
        // The scan finishes later than the click, so the test polls for up to 10 s until the done
        // button shows.
        assertTrue(AppRun.waitFor(() -> done.getVisibility() == View.VISIBLE, 10000));
        assertEquals("2", ((TextView) scan.findViewById(R.id.tv_count)).getText().toString());

        done.performClick();
        // Done saves the rows and closes the screen, so the query below waits until the screen is
        // finishing.
        assertTrue(AppRun.waitFor(scan::isFinishing, 3000));
        // Ordering by path puts Download/clip.mp4 before Download/trips/trip.MKV, the order of the
        // expected list.
        List<VideoBean> saved = LitePal.order("path").find(VideoBean.class);
        assertEquals(Arrays.asList(clip.getAbsolutePath(), trip.getAbsolutePath()),
                Arrays.asList(saved.get(0).getPath(), saved.get(1).getPath()));
        assertEquals(Arrays.asList(100L, 200L), Arrays.asList(saved.get(0).getSize(), saved.get(1).getSize()));
        // Rows saved by the scan get an add time.
        assertTrue(saved.get(0).getAddTime() > 0);
        // new videos join the first folder and playlist, the library's "recently added"
        assertEquals(2, LitePal.findFirst(FolderBean.class, true).getVideoBeanList().size());
        assertEquals(2, LitePal.findFirst(PlaylistBean.class, true).getVideoBeanList().size());
    }

    @Test
    public void searchListsTheMatchingNames() throws Exception {
        // Two names contain trip in lower case, one contains Trip, and concert matches neither.
        LibraryTest.video("Summer trip.mp4", 10, 1000, 1, 0);
        LibraryTest.video("trip home.mp4", 10, 1000, 2, 0);
        LibraryTest.video("concert.mp4", 10, 1000, 3, 0);
        LibraryTest.video("Road Trip.mp4", 10, 1000, 4, 0);
        Activity home = HomeTest.grantedHome();

        home.findViewById(R.id.layout_search_1).performClick();
        Activity search = AppRun.next(home);
        assertTrue(search instanceof SearchActivity);
        RecyclerView results = search.findViewById(R.id.rv_main);

        AppRun.type(search.getWindow().getDecorView(), "trip");
        List<String> found = LibraryTest.titles(results);
        // The results are sorted before the comparison, so the check does not depend on their
        // order.
        Collections.sort(found);
        assertEquals(Arrays.asList("Road Trip.mp4", "Summer trip.mp4", "trip home.mp4"), found);

        AppRun.type(search.getWindow().getDecorView(), "beach");
        // With no match, the result list is hidden and the empty view shows the no results text.
        assertEquals(View.GONE, results.getVisibility());
        assertTrue(AppRun.visibleTexts(search.findViewById(R.id.view_empty)).contains(search.getString(R.string.no_matching_results)));
    }
}
