/*
 * Exercises the language picker reached from Settings. choose taps a row of the three-row list,
 * expects the picker to finish, and idles the main looper so that queued work reaches screens that
 * are already open. openLanguage clicks the Settings language row and starts the picker from the
 * Intent that Settings sent. The tests check that a choice retitles a live MainActivity and
 * SettingActivity, and that choosing the ticked language again sends no change_language broadcast.
 */
package com.zalredex.exchangerate;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalredex.exchangerate.activity.LanguageActivity;
import com.zalredex.exchangerate.activity.SettingActivity;
import com.zalredex.exchangerate.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalredex.exchangerate.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        Device.fresh();
    }

    /** Taps the given row of the language screen and returns its name. */
    static String choose(LanguageActivity language, int row) {
        RecyclerView list = (RecyclerView) language.findViewById(R.id.language_list);
        // All three rows must be attached as children so that getChildAt(row) matches the adapter
        // position.
        assertEquals(3, list.getChildCount());
        String name = ((TextView) list.getChildAt(row).findViewById(R.id.name_text)).getText().toString();
        list.getChildAt(row).performClick();
        assertTrue(language.isFinishing());
        // Idling runs the work the click posted to the main looper before the caller reads any
        // retitled views.
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    static LanguageActivity openLanguage(SettingActivity settings) {
        settings.findViewById(R.id.language_Switching).performClick();
        return Robolectric.buildActivity(LanguageActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void traditionalChineseThenEnglishRetitleMainAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = SettingsTest.openSettings(main);

        // Row 1 is Traditional Chinese and row 2 is English. Both screens stay open while the
        // language changes, so the new titles show that they update in place.
        assertEquals("繁體中文", choose(openLanguage(settings), 1));
        assertEquals("匯率", text(main, R.id.title_view));
        assertEquals("設定", main.settingMenuItem.getTitle().toString());
        assertEquals("語言", text(settings, R.id.language_version));
        assertEquals("其他", text(settings, R.id.other));

        assertEquals("English", choose(openLanguage(settings), 2));
        assertEquals("Exchange Rate", text(main, R.id.title_view));
        assertEquals("Settings", main.settingMenuItem.getTitle().toString());
        assertEquals("Language", text(settings, R.id.language_version));
        assertEquals("Other", text(settings, R.id.other));
    }

    @Test
    public void onlyTheCurrentLanguageIsTickedAndChoosingItChangesNothing() {
        // Storing language 1 before the picker is built decides which row is ticked.
        AppUtils.setThemeLanguage(RuntimeEnvironment.getApplication(), 1);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) language.findViewById(R.id.language_list);
        for (int row = 0; row < 3; row++) {
            assertEquals(row == 1 ? View.VISIBLE : View.GONE, list.getChildAt(row).findViewById(R.id.checked_btn).getVisibility());
        }
        choose(language, 1);
        // Choosing the current language again still finishes the picker, but no broadcast with the
        // language-change action may have been sent.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals("com.zalredex.exchangerate.change_language", sent.getAction());
        }
    }
}
