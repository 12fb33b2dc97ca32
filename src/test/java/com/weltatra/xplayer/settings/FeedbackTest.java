/*
 * Drives the feedback flow end to end under Robolectric against the backend's stored feedback
 * records. The first test submits content and a URL from the form opened in Home's drawer, then
 * checks that the form clears, that the success toast appears and that the new JSON record is
 * correct. It then opens the history list, adds a reply to that record, pulls to refresh and
 * follows the row into the detail screen. The second test checks the six-character minimum after
 * trimming and the record sent without a URL. Both read the record count before submitting, so
 * their checks compare against whatever records already exist.
 */
package com.weltatra.xplayer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.feedback.FeedBackActivity;
import com.weltatra.xplayer.module.feedback.FeedBackHistoryDetailActivity;
import com.weltatra.xplayer.module.feedback.HistoryFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** Jobs 53 and 54: feedback sent from Home's drawer, then seen in the history and its detail with the reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Reads the message text from the custom view of the most recent toast; if no toast has been
     * shown yet, the chain fails with a NullPointerException.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Holds the list's own lock across size() and get(), so both calls see one state if another
     * thread appends under the same lock; an empty list throws IndexOutOfBoundsException.
     */
    private static JsonObject last(List<JsonObject> feedback) {
        synchronized (feedback) {
            return feedback.get(feedback.size() - 1);
        }
    }

    /**
     * Measures and lays out the list at a fixed 1080x1920 so the RecyclerView binds rows in the
     * headless run. It returns an empty list while no row is bound, which keeps waitFor polling
     * rather than failing.
     */
    private static List<String> firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() == 0 ? new ArrayList<>() : AppRun.visibleTexts(list.getChildAt(0));
    }

    @Test
    public void sentFeedbackIsClearedThenListedWithItsReply() throws Exception {
        BackendServer backend = AppRun.backend();
        Activity form = AppRun.drawerItem(AppRun.home(), R.string.feedback);
        assertTrue(form instanceof FeedBackActivity);
        // The count taken here lets the test check that exactly one record is added, whatever
        // earlier tests left behind.
        int before = backend.feedback().size();

        type(form, R.id.problem_et, "Subtitles lag behind the voice");
        type(form, R.id.url_et, "https://videos.example/clip");
        // The counter shows typed length over a 500 limit: "Subtitles lag behind the voice" is
        // 9+1+3+1+6+1+3+1+5 = 30 characters.
        assertEquals("30/500", text(form, R.id.problem_length_tv));
        form.findViewById(R.id.submit_tv).performClick();
        // The content field being emptied marks a finished submission; the test waits up to 10
        // seconds for it before reading the backend.
        assertTrue(AppRun.waitFor(() -> text(form, R.id.problem_et).isEmpty(), 10000));
        assertEquals("", text(form, R.id.url_et));
        assertEquals(form.getString(R.string.feed_success), toast());
        JsonObject sent = last(backend.feedback());
        assertEquals(before + 1, backend.feedback().size());
        assertEquals("Subtitles lag behind the voice", sent.get("content").getAsString());
        assertEquals("https://videos.example/clip", sent.get("url").getAsString());
        // With a URL given, the record carries feedbackType 2; the second test, which sends no
        // URL, expects 1.
        assertEquals(2, sent.get("feedbackType").getAsInt());

        // The title bar's right-hand item leads from the form to the history list.
        form.findViewById(R.id.right_title).performClick();
        Activity history = AppRun.next(form);
        assertTrue(history instanceof HistoryFeedbackActivity);
        RecyclerView list = history.findViewById(R.id.history_rv);
        // The history list loads asynchronously, so the first bound row is polled until it shows
        // the submitted content.
        assertTrue(AppRun.waitFor(() -> firstRow(list).contains("Subtitles lag behind the voice"), 10000));
        assertEquals(View.VISIBLE, history.findViewById(R.id.refreshLayout).getVisibility());

        // Support replies; a pull to refresh shows it.
        sent.addProperty("reply", "Fixed in the next version");
        ((RefreshLayout) history.findViewById(R.id.refreshLayout)).autoRefresh();
        // After the refresh, the first row must show the reply text added to the record just
        // above.
        assertTrue(AppRun.waitFor(() -> firstRow(list).contains("Fixed in the next version"), 10000));
        View row = list.getChildAt(0);
        row.performClick();
        Activity detail = AppRun.next(history);
        assertTrue(detail instanceof FeedBackHistoryDetailActivity);
        assertEquals("Subtitles lag behind the voice", text(detail, R.id.feed_question_tv));
        assertEquals("Fixed in the next version", text(detail, R.id.reply_tv));
        // Only "reply" was added to the record, and the time row is expected to show the label
        // followed by a dash.
        assertEquals(detail.getString(R.string.reply_label) + "-", text(detail, R.id.reply_time_tv));
    }

    @Test
    public void contentNeedsSixCharactersAfterTrimming() throws Exception {
        BackendServer backend = AppRun.backend();
        Activity form = AppRun.drawerItem(AppRun.home(), R.string.feedback);
        int before = backend.feedback().size();

        // Trimming turns the input into "hello", which has five characters, one short of six, so
        // the submission is refused.
        type(form, R.id.problem_et, "  hello  ");
        form.findViewById(R.id.submit_tv).performClick();
        AppRun.settle();
        // The field is rewritten with the trimmed text even though the submission was rejected.
        assertEquals("hello", text(form, R.id.problem_et));
        assertEquals(form.getString(R.string.feed_back_input_problem_hint), toast());
        // An unchanged count proves that no request reached the backend.
        assertEquals(before, backend.feedback().size());

        // "hello!" is exactly six characters, the smallest content that is accepted.
        type(form, R.id.problem_et, "hello!");
        form.findViewById(R.id.submit_tv).performClick();
        assertTrue(AppRun.waitFor(() -> text(form, R.id.problem_et).isEmpty(), 10000));
        JsonObject sent = last(backend.feedback());
        assertEquals("hello!", sent.get("content").getAsString());
        // With the URL field left empty, the record has no "url" key at all, rather than an empty
        // value.
        assertFalse(sent.has("url"));
        assertEquals(1, sent.get("feedbackType").getAsInt());
    }
}
