/*
 * Robolectric tests of the network stream screen: typing a URL, opening it in the player, and the
 * history of opened URLs kept in NetworkStreamBean rows. The helpers open the screen, submit a
 * URL, and read the history both from the list on screen and from LitePal ordered by update
 * descending, so each test checks the UI against the database. PlayerRun.closeAll runs after each
 * test, so the next test starts without the player it left open.
 */
package com.weltatra.xplayer.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.NetworkStreamBean;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.player.PlayerRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 22: Drawer -> Internet resources -> Open network stream: play a URL, its history, delete, clear. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStreamTest {

    @After
    public void close() {
        PlayerRun.closeAll();
    }

    /**
     * Sets the URL field, presses open and returns the next activity cast to the player; the empty
     * input test expects null when nothing starts.
     */
    private static PlayerActivity open(Activity streams, String url) throws Exception {
        ((EditText) streams.findViewById(R.id.et_url)).setText(url);
        streams.findViewById(R.id.btn_open).performClick();
        return (PlayerActivity) PlayerRun.next(streams);
    }

    private static Activity streamScreen() throws Exception {
        return PlayerRun.start(new Intent(RuntimeEnvironment.getApplication(), NetworkStreamActivity.class));
    }

    /**
     * Returns an empty list while the history list is not visible, so a hidden list counts as no
     * history.
     */
    private static List<String> shownUrls(Activity streams) {
        List<String> urls = new ArrayList<>();
        RecyclerView list = streams.findViewById(R.id.rv_list);
        if (list.getVisibility() != View.VISIBLE) {
            return urls;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            urls.add(((TextView) list.getChildAt(i).findViewById(R.id.item_server_name)).getText().toString());
        }
        return urls;
    }

    /**
     * Reads the stored URLs newest first by the update column, the order the screen is expected to
     * match.
     */
    private static List<String> storedUrls() {
        List<String> urls = new ArrayList<>();
        for (NetworkStreamBean bean : LitePal.order("update desc").find(NetworkStreamBean.class)) {
            urls.add(bean.getUrl());
        }
        return urls;
    }

    @Test
    public void drawerOpensTheStreamScreenWhichPlaysAUrlAndRemembersIt() throws Exception {
        // The URL is served by the test backend returned from AppRun.backend, so playback can
        // start.
        String url = AppRun.backend().origin() + "/live/stream.m3u8";
        Activity internet = AppRun.drawerItem(AppRun.home(), R.string.internet_resource);
        internet.findViewById(R.id.open_network_streaming_rl).performClick();
        Activity streams = AppRun.next(internet);

        PlayerActivity player = open(streams, url);

        assertEquals(url, ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
        // Polls for up to 3 s until the player reports that it is playing.
        assertTrue(AppRun.waitFor(() -> PlayerManger.getInstance().isPlaying(), 3000));
        // Opening one URL stores exactly one history row.
        assertEquals(List.of(url), storedUrls());
    }

    @Test
    public void historyListsNewestFirstWithoutDuplicatesAndDeleteAndClearEmptyIt() throws Exception {
        String a = AppRun.backend().origin() + "/a.mp4";
        String b = "rtsp://127.0.0.1/b";
        Activity streams = streamScreen();
        // Opens a, then b, then a again; the short sleep keeps the update times apart so that the
        // second open of a is the newest, and back closes each player before the next one.
        for (String url : new String[]{a, b, a}) {
            PlayerActivity player = open(streams, url);
            Thread.sleep(5);
            player.findViewById(R.id.iv_back).performClick();
            PlayerRun.closed(player);
        }
        // History shows a before b, each once, so opening a again moves it to the top instead of
        // adding a row.
        assertTrue(AppRun.waitFor(() -> shownUrls(streams).equals(List.of(a, b)), 3000));
        assertEquals(List.of(a, b), storedUrls());

        ((View) AppRun.findText(streams.findViewById(R.id.rv_list), b).getParent().getParent().getParent())
                .findViewById(R.id.item_delet_rl).performClick();
        AppRun.settle();
        assertEquals(List.of(a), shownUrls(streams));
        assertEquals(List.of(a), storedUrls());

        // Clearing everything asks for confirmation; after OK the table is empty and the history
        // section is hidden.
        streams.findViewById(R.id.iv_delete).performClick();
        AppRun.settle();
        AppRun.clickText(AppRun.topDialog(), streams.getString(R.string.btn_ok));
        assertEquals(List.of(), storedUrls());
        assertEquals(View.GONE, streams.findViewById(R.id.view_history).getVisibility());
    }

    @Test
    public void emptyOrUnsupportedAddressesAreNeitherPlayedNorStored() throws Exception {
        Activity streams = streamScreen();

        // Blank spaces count as empty input: nothing opens, and a toast says the field can't be
        // empty.
        assertNull(open(streams, "   "));
        assertEquals(streams.getString(R.string.can_not_empty), AppRun.toastText());
        // An ftp address is refused as unsupported, and nothing is stored for either input.
        assertNull(open(streams, "ftp://127.0.0.1/movie.mp4"));
        assertEquals(streams.getString(R.string.network_streaming_no_support), AppRun.toastText());
        assertEquals(List.of(), storedUrls());
    }
}
