/*
 * Prints rather than asserts: it follows the app's real start path and writes the visible text of
 * each screen to standard output for a person to read. When the rates property is set, it also
 * serves the given files locally and runs every queued rate update service, printing Main again
 * after each one finishes. The printed text comes from a depth-first walk of the view tree.
 */
package com.zalredex.exchangerate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalredex.exchangerate.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a device would: LauncherActivity, its enter button, then
 * MainActivity, printing what each screen shows. With -Dstandin.rates=FILE (and optionally
 * standin.version, standin.apk, standin.feedback) the stand-in server runs on port 80 meanwhile
 * and the rate update the main screen starts is run too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.fresh();
        StandInServer server = null;
        String rates = System.getProperty("standin.rates");
        // Only the rates property turns the server on. The other files may be null, and the server
        // answers 404 for their paths.
        if (rates != null) {
            server = new StandInServer(80, file("standin.rates"), file("standin.version"),
                    file("standin.apk"), file("standin.feedback"));
            server.start();
        }
        try {
            LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
            print(launcher);
            launcher.findViewById(R.id.enter_button).performClick();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            print(main);
            if (server != null) {
                Intent update;
                // Drains every service start queued so far. Only rate updates are run; any other
                // start is taken off the queue and ignored.
                while ((update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    if (update.getComponent().getClassName().endsWith("UpdateExchangeRateService")) {
                        Robolectric.buildService(com.zalredex.exchangerate.service.UpdateExchangeRateService.class, update)
                                .create().startCommand(0, 1);
                        // The load view in Main's action bar turning non-visible is taken as the
                        // end of the update.
                        Device.waitFor(() -> main.getSupportActionBar().getCustomView()
                                .findViewById(R.id.load).getVisibility() != View.VISIBLE);
                        print(main);
                    }
                }
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static File file(String property) {
        String path = System.getProperty(property);
        return path == null ? null : new File(path);
    }

    private static void print(Activity activity) {
        activity.getWindow().getDecorView().measure(0, 0);
        System.out.println("== " + activity.getClass().getSimpleName());
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Text from edit fields is followed by two spaces; all other text is followed by " |
            // ".
            out.append(((TextView) view).getText()).append(view instanceof android.widget.EditText ? "  " : " | ");
        }
        // The line break is added before the children are walked, so what these two views contain
        // starts on a new line.
        if (view.getId() == R.id.layout_content || view.getId() == R.id.title_view) {
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
