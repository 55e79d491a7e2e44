/*
 * Covers the main screen apart from the keypad and location: the default rows and one-time guide
 * on first run, choosing the input row and keeping it across a restart, an empty currency list,
 * and the options menu. Each test builds MainActivity on a fresh Device and reads views from the
 * RecyclerView by adapter position. The tall screen qualifier keeps all five rows laid out so that
 * row finds a view for each of them.
 */
package com.zalredex.exchangerate;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalredex.exchangerate.activity.AboutActivity;
import com.zalredex.exchangerate.activity.FeedbackActivity;
import com.zalredex.exchangerate.activity.SettingActivity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.view.selectedcurrency.CurrencyListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MainScreenTest {

    @Before
    public void setUp() {
        Device.fresh();
    }

    private static View row(MainActivity main, int position) {
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(position);
    }

    private static String text(MainActivity main, int position, int id) {
        return ((TextView) row(main, position).findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunShowsDefaultRowsAndGuide() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] codes = {"CNY", "USD", "HKD", "EUR", "JPY"};
        String[] names = {"Chinese Yuan", "US Dollar", "Hong Kong Dollar", "Euro", "Japanese Yen"};
        int[] flags = {R.drawable.ic_cny, R.drawable.ic_usd, R.drawable.ic_hkd, R.drawable.ic_eur, R.drawable.ic_jpy};
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(codes[i], text(main, i, R.id.text_symbol));
            assertEquals(names[i], text(main, i, R.id.text_rate));
            ImageView flag = (ImageView) row(main, i).findViewById(R.id.image_flag);
            // getCreatedFromResId tells which flag drawable the row loaded.
            assertEquals(flags[i], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }

        View guide = main.findViewById(R.id.guid_backing);
        View firstRowBack = row(main, 0).findViewById(R.id.layout_back);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertNull(firstRowBack.getAnimation());
        // The guide runs on timers: by 800 ms the first row's back layout is animating, and by
        // 1600 ms the guide overlay is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNotNull(firstRowBack.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.GONE, guide.getVisibility());

        // A second MainActivity on the same device state no longer shows the guide, so the first
        // run saved that it was seen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.guid_backing).getVisibility());
    }

    @Test
    public void tappedRowBecomesInputRowAfterRestartToo() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        // Tapping row 1 (USD) makes it the input row, and the idle runs the posted update before
        // the checks.
        row(main, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(main, 1).isSelected());
        assertFalse(row(main, 0).isSelected());
        // The hints are now for 100 USD, so CNY shows 710, that is 7.1 CNY per dollar; typing 2
        // then gives 2 × 7.1 = 14.2.
        assertEquals("100", text(main, 1, R.id.text_value));
        assertEquals("710", text(main, 0, R.id.text_value));
        assertEquals(1, CurrencyPrefs.getSelectedItem(main));
        main.findViewById(R.id.button_2_layout).performClick();
        assertEquals("2", text(main, 1, R.id.input_amount));
        assertEquals("14.2", text(main, 0, R.id.input_amount));
        // The first activity is torn down fully before the second is built, so the selection must
        // come from CurrencyPrefs, and 3 USD then gives 21.3 CNY.
        first.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(row(again, 1).isSelected());
        again.findViewById(R.id.button_3_layout).performClick();
        assertEquals("3", text(again, 1, R.id.input_amount));
        assertEquals("21.3", text(again, 0, R.id.input_amount));
    }

    @Test
    public void emptyCurrencyListShowsNoRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CurrencyListAdapter adapter = (CurrencyListAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        // A raw empty list is accepted and leaves the adapter with no items.
        adapter.setCurrencies(new ArrayList());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void menuOpensSettingsFeedbackAndAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = shadowOf(main).getOptionsMenu();
        int[] items = {R.id.action_settings, R.id.action_feedback, R.id.action_about};
        String[] titles = {"Settings", "Feedback", "About"};
        List<Class<? extends Activity>> screens = Arrays.asList(SettingActivity.class, FeedbackActivity.class, AboutActivity.class);
        assertEquals(3, menu.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], menu.findItem(items[i]).getTitle().toString());
            // Each menu item must start its own screen, and that screen must build from the sent
            // Intent without finishing itself.
            menu.performIdentifierAction(items[i], 0);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(screens.get(i), next).setup().get().isFinishing());
        }
    }
}
