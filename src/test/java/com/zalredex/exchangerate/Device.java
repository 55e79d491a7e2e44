/*
 * Prepares Robolectric's simulated device before each test and lets tests wait for background
 * work. fresh() removes the database file the app copies into its data folder, so the next open
 * copies it again, and then reports the device online; tests call it first in setUp. online()
 * rewrites both the mobile and wifi entries of the shadow ConnectivityManager. waitFor()
 * alternates running the main looper with short sleeps, so work posted from other threads gets
 * delivered.
 */
package com.zalredex.exchangerate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zalredex.exchangerate.database.CurrencyDatabaseOpener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a device: the app's data folder with no database copied yet, an online
 * wifi network, and waiting for background work to reach the main thread.
 */
public final class Device {
    private Device() {
    }

    public static void fresh() {
        File dir = new File(CurrencyDatabaseOpener.DATABASE_DIR);
        // Creates the folder when it is missing; deleting a file that is not there only returns
        // false.
        dir.mkdirs();
        new File(dir, "zalredex_currency").delete();
        online(true);
    }

    public static void online(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(cm).setNetworkInfo(type, info);
            // Each pass also sets the active network, so wifi, set last, ends up as the active
            // one.
            shadowOf(cm).setActiveNetworkInfo(info);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so one that holds on the last pass
            // still succeeds.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(20);
        }
    }
}
