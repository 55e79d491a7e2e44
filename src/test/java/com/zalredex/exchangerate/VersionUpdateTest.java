/*
 * Tests the app's version check and update against StandInServer on port 80. The server serves a
 * version JSON that each test writes and a fixed 40 KB random APK. Each test starts Main or About
 * and runs the queued UpdateVersionService start by hand, because Robolectric never runs started
 * services. It then waits for the answer, drives the dialogs, and checks the saved file, the
 * install intent, the notifications and the process kill. The server reads the version file at
 * every request, so a test may rewrite it between checks.
 */
package com.zalredex.exchangerate;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalredex.exchangerate.activity.AboutActivity;
import com.zalredex.exchangerate.update.UpdateVersionService;
import com.zalredex.exchangerate.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 14: the version check from Main and About, the update dialog, download and install. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * The server serves the APK for whatever path the version file's url names, so only the path
     * of this address matters.
     */
    private static final String APK_URL = "http://updates.example/app/exchangerate-9.9.apk";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File versionFile;
    /**
     * Filled from a fixed seed (7), so comparing byte for byte proves a complete and correct
     * download.
     */
    private byte[] apk = new byte[40 * 1024];
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Device.fresh();
        new Random(7).nextBytes(apk);
        versionFile = folder.newFile("exchangerate.json");
        File apkFile = folder.newFile("app.apk");
        Files.write(apkFile.toPath(), apk);
        // No rates file and no feedback log are given, so those paths answer 404 in these tests.
        server = new StandInServer(80, null, versionFile, apkFile, null);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void serveVersion(String version, int force, String url) throws Exception {
        // Every field is written as a JSON string, forceupdate included. For example, version 9.9
        // with force 1 writes "version":"9.9","forceupdate":"1".
        Files.write(versionFile.toPath(), String.format(
                "{\"version\":\"%s\",\"forceupdate\":\"%d\",\"url\":\"%s\"}", version, force, url).getBytes("UTF-8"));
    }

    /** Runs the next UpdateVersionService start the app made, as the system would. */
    private static void runStartedUpdateService() {
        Intent intent;
        // Skips starts of other services. If no UpdateVersionService start is queued, intent ends
        // up null and the loop throws a NullPointerException.
        do {
            intent = shadowOf(getApplication()).getNextStartedService();
        } while (!UpdateVersionService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);
    }

    /** Starts Main and runs its version check until Main's receiver has had the answer. */
    private static MainActivity mainAfterCheck() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The answer comes back asynchronously, so this extra receiver for the same action gives
        // the test a flag to wait on before reading Main's state.
        AtomicBoolean answered = new AtomicBoolean();
        getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answered.set(true);
            }
        }, new IntentFilter("find_new_version"));
        runStartedUpdateService();
        Device.waitFor(answered::get);
        return main;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets the button's handler, and anything it posts, finish before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void mainStartOffersOptionalUpdateAndConfirmDownloadsAndInstalls() throws Exception {
        serveVersion("9.9", 0, APK_URL);
        MainActivity main = mainAfterCheck();
        // An optional update (force 0) with no reminder time stored is offered in a dialog that
        // can be cancelled.
        assertTrue(main.updateDialog.isShowing());
        assertTrue(shadowOf(main.updateDialog).isCancelable());

        click(main.updateDialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming queued another UpdateVersionService start, which carries out the download.
        runStartedUpdateService();
        // peek leaves the install intent in the queue for the get below.
        Device.waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a file URI, so its path is the saved APK.
        File saved = new File(install.getData().getPath());
        // In the app's own folder, which no other app can write.
        assertEquals(getApplication().getFilesDir(), saved.getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Notification done = notifications().get(0);
        // The finished-download notification clears itself when tapped, and it opens the same
        // file.
        assertEquals(Notification.FLAG_AUTO_CANCEL, done.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Uri.fromFile(saved), shadowOf(done.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void version1_10IsOfferedOver1_9() throws Exception {
        // Sets the installed versionName that the served version is compared with.
        shadowOf(getApplication().getPackageManager())
                .getInternalMutablePackageInfo(getApplication().getPackageName()).versionName = "1.9";
        // Compared part by part, 1.10 is newer than 1.9 because 10 > 9, whereas a string or
        // decimal compare would rank it lower. A non-null dialog shows the app treated it as
        // newer.
        serveVersion("1.10", 0, APK_URL);
        assertNotNull(mainAfterCheck().updateDialog);
    }

    @Test
    public void optionalUpdateIsOfferedAtMostOnceADay() throws Exception {
        serveVersion("9.9", 0, APK_URL);
        // The last reminder was 25 hours ago (90,000,000 ms, which fits in an int), more than a
        // day, so the optional offer is due; the second call then finds it was given today.
        AppUtils.setLastUpdateRemindTime(getApplication(), System.currentTimeMillis() - 25 * 60 * 60 * 1000);
        assertTrue(mainAfterCheck().updateDialog.isShowing());
        // A second start the same day.
        assertNull(mainAfterCheck().updateDialog);
    }

    @Test
    public void forcedUpdateShowsEveryTimeCannotBeCancelledAndDecliningExits() throws Exception {
        serveVersion("9.9", 1, APK_URL);
        // The reminder was just now, which would hold back an optional update. The dialog still
        // showing proves that force 1 bypasses the daily limit.
        AppUtils.setLastUpdateRemindTime(getApplication(), System.currentTimeMillis());
        MainActivity main = mainAfterCheck();
        assertTrue(main.updateDialog.isShowing());
        assertFalse(shadowOf(main.updateDialog).isCancelable());

        click(main.updateDialog, DialogInterface.BUTTON_NEGATIVE);
        // Declining a forced update kills the app's own process; ShadowProcess records the kill
        // instead of performing it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aboutFromMenuShowsVersionAndChecks() throws Exception {
        // The served version is the same as the installed one that About shows, so this first
        // check finds nothing new.
        serveVersion("1.0", 0, APK_URL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent next = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // Main's own start-up check queued an UpdateVersionService start. Clearing it makes the
        // next start found the one About's button makes.
        shadowOf(getApplication()).clearStartedServices();

        about.findViewById(R.id.check_update_button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        runStartedUpdateService();
        // When nothing is newer, the check ends with a toast, so the first toast marks the end.
        Device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(loading.isShowing());
        assertEquals(about.getString(R.string.update_lastest_ver), ShadowToast.getTextOfLatestToast());

        serveVersion("9.9", 0, APK_URL);
        about.findViewById(R.id.check_update_button).performClick();
        Dialog loadingAgain = ShadowDialog.getLatestDialog();
        runStartedUpdateService();
        // The update dialog replaces the loading dialog as the latest dialog.
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != loadingAgain);
        assertFalse(loadingAgain.isShowing());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(about.getString(R.string.download_now), update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(update, DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(getApplication()).getNextStartedService();
        // From About, the download is handed to a service started with this action; the test only
        // checks that the start was sent.
        assertEquals("com.youba.youba.down.action", download.getAction());
    }

    @Test
    public void downloadOfAnotherLengthIsDiscardedWithFailureNotification() throws Exception {
        // A chunked answer has no declared length (-1), so the bytes read never match it.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        chunked.start();
        try {
            // The version server does not listen on port 8080, so only the chunked server above
            // answers this download.
            serveVersion("9.9", 0, "http://updates.example:8080/app.apk");
            MainActivity main = mainAfterCheck();
            click(main.updateDialog, DialogInterface.BUTTON_POSITIVE);
            runStartedUpdateService();
            // Waits until the first notification carries FLAG_NO_CLEAR, which the test takes as
            // the failure notice.
            Device.waitFor(() -> !notifications().isEmpty()
                    && (notifications().get(0).flags & Notification.FLAG_NO_CLEAR) != 0);
        } finally {
            chunked.stop(0);
        }
        // No install was started and no .apk file is left in the files folder, so the short
        // download was thrown away.
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        assertEquals(0, getApplication().getFilesDir().list((dir, name) -> name.contains(".apk")).length);
    }
}
