/*
 * Runs the feedback screen end to end through Robolectric against HTTP listeners on the local port
 * 80. A successful send is checked through the server's log file, which the test expects to hold
 * one JSON line per post, with the text under datas.intro. Each test begins with Device.fresh(),
 * so the device starts online. The failure cases are a server answering 0, no server at all, and
 * no network. The helper send() types, submits and blocks until the loading dialog is gone, so the
 * assertions after it see the final toast.
 */
package com.zalredex.exchangerate;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalredex.exchangerate.activity.FeedbackActivity;
import com.zalredex.exchangerate.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the feedback screen posts the user's text to the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private File log;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Device.fresh();
        // A temporary file for the server to record received posts in.
        log = File.createTempFile("feedback", ".log");
    }

    @After
    public void tearDown() {
        // Only the first test starts this server; in the others the field stays null.
        if (server != null) {
            server.stop();
        }
        log.delete();
    }

    private FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private static View submit(FeedbackActivity feedback) {
        // The submit button sits in the action bar's custom view, not in the activity layout.
        return feedback.getSupportActionBar().getCustomView().findViewById(R.id.c_toolbar_submit_button);
    }

    /** Types the text, submits and waits until the loading dialog has closed. */
    private static void send(FeedbackActivity feedback, String text) throws Exception {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        submit(feedback).performClick();
        // A dialog must be showing right after the click; its closing means the request has
        // finished, whether it succeeded or failed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Device.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void feedbackFromSettingsIsPostedAndScreenCloses() throws Exception {
        // Records what it receives in log, which the assertions below read.
        server = new StandInServer(80, null, null, null, log);
        server.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.feedbacks).performClick();
        // The settings row starts FeedbackActivity, and building it from that intent follows the
        // same launch.
        Intent next = shadowOf(settings).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        TextView count = (TextView) feedback.findViewById(R.id.feedback_count);
        assertEquals("0/300", count.getText().toString());
        assertFalse(submit(feedback).isEnabled());
        // A long click on the disabled button is still handled and shows the button's label as a
        // toast.
        assertTrue(submit(feedback).performLongClick());
        assertEquals(feedback.getString(R.string.submit), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("rates look wrong");
        // 16 characters against the limit of 300.
        assertEquals("16/300", count.getText().toString());
        assertTrue(submit(feedback).isEnabled());
        send(feedback, "rates look wrong");
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        List<String> kept = Files.readAllLines(log.toPath());
        // Exactly one line means exactly one post reached the server.
        assertEquals(1, kept.size());
        JSONObject datas = new JSONObject(kept.get(0)).getJSONObject("datas");
        assertEquals("rates look wrong", datas.getString("intro"));
        // Besides the text, the post carries id, model and system fields.
        assertTrue(datas.has("id") && datas.has("model") && datas.has("system"));
    }

    /** Takes the device off every network: Robolectric's mobile network outlives Device.online(false). */
    @Test
    public void offlineSubmitSaysSoAndSendsNothing() throws Exception {
        FeedbackActivity feedback = open();
        // Going offline after the screen has opened means the network check happens at submit
        // time.
        Device.online(false);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("rates look wrong");
        submit(feedback).performClick();
        assertEquals(feedback.getString(R.string.feedback_without_network), ShadowToast.getTextOfLatestToast());
        // No loading dialog appeared, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void refusedOrUnsentFeedbackFailsAndKeepsText() throws Exception {
        // a server answering 0, then no server at all
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        // Answers every request with status 200 and the one-byte body "0", which the app reports
        // as a failure.
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write('0');
            exchange.close();
        });
        refusing.start();
        FeedbackActivity feedback = open();
        try {
            send(feedback, "rates look wrong");
        } finally {
            // Stopping in finally frees port 80 even if send throws, so the next send meets no
            // server.
            refusing.stop(0);
        }
        assertEquals(feedback.getString(R.string.feedback_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // Resetting toasts ensures the next assertion sees only the second attempt's toast.
        ShadowToast.reset();
        send(feedback, "rates look wrong");
        assertEquals(feedback.getString(R.string.feedback_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // The typed text survives both failures.
        assertEquals("rates look wrong", ((EditText) feedback.findViewById(R.id.feedback_content)).getText().toString());
    }
}
