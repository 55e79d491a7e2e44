/*
 * Robolectric tests of the settings screen. Each test starts from Device.fresh(), drives the
 * activities with clicks and then checks what they leave behind: views, dialogs, preferences,
 * broadcasts and started intents. The static helpers read the toolbar colour and a TextView's
 * text, open settings through Main's menu, and click a settings row to report what that row
 * started. After the theme pick, the main looper is idled by hand so that posted work runs before
 * the checks.
 */
package com.zalredex.exchangerate;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zalredex.exchangerate.activity.AboutActivity;
import com.zalredex.exchangerate.activity.FeedbackActivity;
import com.zalredex.exchangerate.activity.SettingActivity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Device.fresh();
    }

    /**
     * Reads the colour from the background of the parent of the action bar's custom view. This
     * assumes that parent has a ColorDrawable background; any other drawable makes the cast fail.
     */
    static int barColor(AppCompatActivity activity) {
        View toolbar = (View) activity.getSupportActionBar().getCustomView().getParent();
        return ((ColorDrawable) toolbar.getBackground()).getColor();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the oldest start that has not been read yet. Any activity Main
     * started before the menu click would therefore be built here instead of settings.
     */
    static SettingActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Reports the class of an explicit intent, or the data URI of an implicit one such as the
     * store link. Each call consumes one started intent, so the checks must run in click order.
     */
    static String started(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void everySettingsRowDoesItsJob() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = openSettings(main);
        // With no theme saved, this row's text takes the first vivid colour.
        assertEquals(ThemeColors.themeColorsVivid[0], ((TextView) settings.findViewById(R.id.conventional)).getCurrentTextColor());
        assertTrue(text(settings, R.id.last_updata_text).startsWith("Last updated: "));

        settings.findViewById(R.id.change_theme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When the dialog opens, the tick marks index 0 as the current theme.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tick0).getVisibility());
        dialog.findViewById(R.id.item1).performClick();
        // Running whatever the click posted lets the checks below see the closed dialog and the
        // new colours.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tick1).getVisibility());
        assertEquals(0xff303f9f, barColor(settings));
        assertEquals(ThemeColors.themeColorsVivid[1], ((TextView) settings.findViewById(R.id.other)).getCurrentTextColor());
        // Main, still created behind settings, changes its bar as well, not only the activity
        // where the pick was made.
        assertEquals(0xff303f9f, barColor(main));

        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; the shared text is the share
        // string formatted with the download address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.share_download_url, "http://download.example/app/huilv"),
                send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(FeedbackActivity.class.getName(), started(settings, R.id.feedbacks));
        assertEquals(AboutActivity.class.getName(), started(settings, R.id.about_author));
        // By default Robolectric does not check that some activity answers an intent, so the store
        // link is recorded as started.
        assertEquals("market://details?id=com.zalredex.exchangerate", started(settings, R.id.comment));
        // no store app: only a browser answers the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "https://market.android.com/details?id=com.zalredex.exchangerate";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Only this exact VIEW intent for the web page resolves; the store URI still has no match.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        assertEquals(page, started(settings, R.id.comment));
    }

    @Test
    public void pickingTheCurrentColourSavesNothing() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.change_theme).performClick();
        // Item 0 is the theme already in use when nothing is saved, as the tick check in the first
        // test shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.item0).performClick();
        assertFalse(settings.getSharedPreferences("zalredex_currency", 0).contains("theme_color_index"));
        // Every broadcast the application sent is scanned, so any path that announces a theme
        // change fails the test.
        for (Intent sent : shadowOf(settings.getApplication()).getBroadcastIntents()) {
            assertNotEquals(ThemeColors.changeThemeColorAction, sent.getAction());
        }
    }

    @Test
    public void monthIsNamedOnlyInEnglish() {
        // The time is set in the default time zone, and the expected texts assume the screen
        // formats it in that same zone.
        Calendar time = Calendar.getInstance();
        time.set(2020, Calendar.MARCH, 5, 9, 7);
        CurrencyPrefs.setUpdateRateTime(RuntimeEnvironment.getApplication(), time.getTimeInMillis());
        // Going by the expected texts, language 2 gives the English form and language 1 the other
        // form, which has no month name. A fresh activity is built after each switch because the
        // label is read right after setup.
        AppUtils.setThemeLanguage(RuntimeEnvironment.getApplication(), 2);
        SettingActivity english = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Month name, day and year, then 24-hour time with the hour and minute zero-padded: hour 9
        // and minute 7 show as 09:07.
        assertEquals("Last updated: March 5, 2020 09:07", text(english, R.id.last_updata_text));
        AppUtils.setThemeLanguage(RuntimeEnvironment.getApplication(), 1);
        SettingActivity chinese = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("最後更新：2020年3月5日 09:07", text(chinese, R.id.last_updata_text));
    }
}
