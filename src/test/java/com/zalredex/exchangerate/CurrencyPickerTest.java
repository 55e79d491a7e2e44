/*
 * Drives the main screen and the currency picker, SwitchingActivity, through Robolectric as a user
 * would: with clicks, touch swipes and typed search text. The main screen opens the picker for a
 * result, with request_code 1 to add currencies and 2 to switch a swiped row. The tests hand the
 * picker's result back to main themselves with receiveResult. Rows animate with scrollers, so
 * frames() advances the clock and draws the list to move them. Lists load in the background, so
 * openPicker and the searches wait with Device.waitFor. mainWith100Cny must run before any helper
 * that reads rows.
 */
package com.zalredex.exchangerate;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.HeaderStore;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.zalredex.exchangerate.activity.CurrencyListAdapter;
import com.zalredex.exchangerate.activity.SwitchingActivity;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyEntityComparator;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.view.PopuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6 and 7: switch a row, add currencies, and the picker's list, headers, rail and search. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyPickerTest {
    /**
     * main receives the picker's results in pick; rows is the main screen's list that swipeOpen,
     * frames and row read, and only mainWith100Cny sets it.
     */
    private MainActivity main;
    private RecyclerView rows;

    @Before
    public void setUp() {
        // Every test gets a freshly copied database and an online network, since picks are saved.
        Device.fresh();
    }

    @Test
    public void addingGbpAndAudGivesSevenRowsThatSurviveRestart() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking root_result opens the picker in add mode, which is request 1.
        main.findViewById(R.id.root_result).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.intent.getIntExtra("request_code", 0));

        SwitchingActivity picker = openPicker(request.intent);
        tap(picker, "GBP");
        tap(picker, "AUD");
        picker.findViewById(R.id.close).performClick();
        // Returns the picker's result code and intent to main, as happens when a picker closes on
        // a device.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The five default rows followed by the two picks, AUD before GBP; a rebuilt MainActivity
        // shows the same rows, so the picks were saved.
        assertEquals("CNY USD HKD EUR JPY AUD GBP", mainRows(main));
        assertEquals("CNY USD HKD EUR JPY AUD GBP", mainRows(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    /** CurrencyListAdapter.toggleSelection's limit of 10 and SwitchingButtonListener's slots. */
    @Test
    public void picksStopAtTenAndFillTheFreeSlots() throws Exception {
        // Slots "0" to "7" of the zalredex_currency preferences hold eight shown currencies, which
        // leaves two of ten free.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("zalredex_currency", 0);
        String[] shown = {"USD", "HKD", "EUR", "JPY", "CHF", "THB", "SGD", "NZD"};
        for (int i = 0; i < shown.length; i++) {
            prefs.edit().putString(String.valueOf(i), shown[i]).commit();
        }
        SwitchingActivity picker = openPicker(pickerIntent());
        picker.findViewById(R.id.close).performClick();
        // Closing with no pick gives RESULT_CANCELED and leaves slot 8 empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals("", prefs.getString("8", ""));

        picker = openPicker(pickerIntent());
        // CNY is not among the eight shown, so tapping it selects it (nine); GBP makes ten, and
        // AUD, an eleventh, stays unselected.
        assertEquals(View.VISIBLE, tap(picker, "CNY").findViewById(R.id.currency_select_state).getVisibility());
        tap(picker, "GBP");
        assertEquals(View.GONE, tap(picker, "AUD").findViewById(R.id.currency_select_state).getVisibility());
        picker.findViewById(R.id.close).performClick();
        // Only the two accepted picks are returned, and they fill slots 8 and 9 in tap order.
        assertEquals(2, shadowOf(picker).getResultIntent().getParcelableArrayListExtra("add_currency").size());
        assertEquals("CNY", prefs.getString("8", ""));
        assertEquals("GBP", prefs.getString("9", ""));
    }

    @Test
    public void switchingTheUsdRowToGbpShowsGbpWithItsAmount() throws Exception {
        mainWith100Cny();
        // Swiping row 1 opens the picker in switch mode, request 2, naming the swiped currency,
        // USD.
        ShadowActivity.IntentForResult request = swipeOpen(1);
        assertEquals(2, request.intent.getIntExtra("request_code", 0));
        assertEquals("USD", request.intent.getStringExtra("swip_currency"));

        pick(request, "GBP");
        assertEquals("GBP 11.13", row(1)); // 100 CNY at 7.1 is 14.0845 USD, at 0.79 is 11.13 GBP
        // A left edge back at 0 means the row slid closed after the pick.
        assertEquals(0, rows.getChildAt(1).findViewById(R.id.layout_content).getLeft());
        assertEquals("GBP", CurrencyPrefs.getRecentCurrency(main, 1));
    }

    /** MainActivity's request 2: backing out closes the row; a shown currency trades places. */
    @Test
    public void backingOutClosesTheRowAndAShownCurrencyTradesPlaces() throws Exception {
        mainWith100Cny();
        ShadowActivity.IntentForResult request = swipeOpen(1);
        // A cancelled result carrying no data, as when the user backs out of the picker.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        frames(25);
        assertEquals(0, rows.getChildAt(1).findViewById(R.id.layout_content).getLeft());
        assertEquals("USD 14.08", row(1));

        // HKD is already shown in row 2, so the two rows trade places rather than showing HKD
        // twice: HKD takes row 1 with 100 CNY as 110, USD moves to row 2, and both slots are
        // saved.
        pick(swipeOpen(1), "HKD");
        assertEquals("HKD 110", row(1));
        assertEquals("USD 14.08", row(2));
        assertEquals("HKD", CurrencyPrefs.getRecentCurrency(main, 1));
        assertEquals("USD", CurrencyPrefs.getRecentCurrency(main, 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsEveryCurrencyWithHeadersQuickScrollAndSearch() throws Exception {
        // Pooled threads are counted before the picker opens and compared at the end.
        int threads = loadThreads();
        SwitchingActivity picker = openPicker(pickerIntent());
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.main_list);
        CurrencyListAdapter all = (CurrencyListAdapter) list.getAdapter();
        // The ten common entries come first, then all 177.
        assertEquals(10 + 177, all.getItemCount()); // common ones, then all
        assertEquals("CNY USD HKD EUR JPY GBP AUD CAD TWD KRW", codes(all.getCurrencies().subList(0, 10)));
        // Starting at 11 compares every pair from position 10 on, so only the full list must be in
        // section-title order; the common block keeps its own order.
        for (int i = 11; i < all.getItemCount(); i++) {
            assertTrue(all.getSectionTitle(i - 1).compareTo(all.getSectionTitle(i)) <= 0);
        }
        // Reads the private header store through the activity's itemDecoration field.
        HeaderStore headers = (HeaderStore) field(field(picker, SwitchingActivity.class, "itemDecoration"), StickyHeadersItemDecoration.class, "headerStore");
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 10 is the first entry of the full list, whose sticky header shows A.
        View header = headers.getHeaderViewByItem(list.findViewHolderForAdapterPosition(10));
        assertEquals("A", ((TextView) header.findViewById(R.id.cell_currency_flag)).getText());

        ViewGroup rail = (ViewGroup) picker.findViewById(R.id.quick_scroll);
        View thumb = rail.getChildAt(0);
        float x = (thumb.getLeft() + thumb.getRight()) / 2f;
        float middle = rail.getHeight() / 2f;
        // Presses at the centre of the thumb, then drags it to the middle of the rail.
        touch(rail, MotionEvent.ACTION_DOWN, x, thumb.getTranslationY() + thumb.getHeight() / 2f);
        touch(rail, MotionEvent.ACTION_MOVE, x, middle);
        touch(rail, MotionEvent.ACTION_MOVE, x, middle);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        ViewGroup popup = (ViewGroup) rail.getChildAt(1);
        // Dragging half way must scroll into the full list, and the popup must show the section
        // letter of the first visible row.
        assertTrue(first > 10);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(all.getSectionTitle(first), field(popup.getChildAt(0), PopuView.class, "text"));
        // Drawing the popup into a bitmap runs its onDraw with the letter set.
        popup.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(rail, MotionEvent.ACTION_UP, x, middle);

        // Clicking the wrapper shows the search field and the result list.
        picker.findViewById(R.id.search_wrapper).performClick();
        EditText input = (EditText) picker.findViewById(R.id.search_input);
        RecyclerView found = (RecyclerView) picker.findViewById(R.id.search_list);
        CurrencyListAdapter results = (CurrencyListAdapter) found.getAdapter();
        // Each pair is the typed text and the codes expected in order: "pound" matches nine
        // currencies by name, and "kingdom" finds GBP by place.
        String[][] searches = {{"GBP", "GBP"}, {"pound", "GBP CYP EGP FKP GIP LBP SDG SHP SYP"}, {"kingdom", "GBP"}};
        for (String[] search : searches) { // by code, name, place
            input.setText(search[0]);
            // Results arrive from background loads, so each search waits until the list shows
            // exactly the expected codes.
            Device.waitFor(() -> found.getVisibility() == View.VISIBLE && results.getItemCount() > 0
                    && search[1].equals(codes(results.getCurrencies())));
        }
        // The first back only closes search and shows the main list again; the second finishes the
        // picker.
        picker.onBackPressed();
        Device.waitFor(() -> list.getVisibility() == View.VISIBLE && found.getVisibility() == View.GONE);
        assertEquals(View.GONE, input.getVisibility());
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(threads, loadThreads()); // every load, the first and each search's, on the shared pool, no new pool each
    }

    /** A tap on the thumb that does not drag leaves it following the list. */
    @Test
    public void railThumbTappedWithoutDragStillFollowsTheList() throws Exception {
        SwitchingActivity picker = openPicker(pickerIntent());
        ViewGroup rail = (ViewGroup) picker.findViewById(R.id.quick_scroll);
        View thumb = rail.getChildAt(0);
        float x = (thumb.getLeft() + thumb.getRight()) / 2f;
        float top = thumb.getTranslationY();
        touch(rail, MotionEvent.ACTION_DOWN, x, top + thumb.getHeight() / 2f);
        // A down and an up at the same point, with no move in between.
        touch(rail, MotionEvent.ACTION_UP, x, top + thumb.getHeight() / 2f);
        ((RecyclerView) picker.findViewById(R.id.main_list)).scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // After the list scrolls 2000 pixels the thumb has moved down the rail, so it still
        // follows the list.
        assertTrue(thumb.getTranslationY() > top);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void comparatorPutsCommonOnesFirstThenPinyinInitials() {
        List<CurrencyEntity> list = new ArrayList<>();
        for (String code : new String[]{"THB", "JPY", "CHF", "AED", "CNY", "ZAR"}) {
            CurrencyEntity entity = new CurrencyEntity();
            entity.abbreviation = code;
            entity.isCommon = code.equals("CNY") || code.equals("JPY");
            // CNY has common order 1 and JPY 5, so they lead in that order; the others sort by the
            // pinyin initial of their Chinese names.
            entity.commonOrder = code.equals("CNY") ? 1 : 5;
            list.add(entity);
        }
        Collections.sort(list, new CurrencyEntityComparator(RuntimeEnvironment.getApplication()));
        assertEquals("CNY JPY AED ZAR CHF THB", codes(list)); // 阿联酋 a, 南非 n, 瑞士 r, 泰铢 t
    }

    private static Intent pickerIntent() {
        // Request 1 opens the picker in add mode without going through the main screen.
        return new Intent(RuntimeEnvironment.getApplication(), SwitchingActivity.class).putExtra("request_code", 1);
    }

    private static SwitchingActivity openPicker(Intent intent) throws Exception {
        SwitchingActivity picker = Robolectric.buildActivity(SwitchingActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.main_list);
        // The currencies load in the background, so the wait ends only once the list has rows.
        Device.waitFor(() -> list.getChildCount() > 0);
        return picker;
    }

    /** Taps the visible picker row of this code; returns the row as bound afterwards. */
    private static View tap(SwitchingActivity picker, String code) {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.main_list);
        // Only the rows currently laid out are searched, so the code must be among them.
        int position = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (code.contentEquals(((TextView) row.findViewById(R.id.currency_code)).getText())) {
                position = list.getChildAdapterPosition(row);
                row.performClick();
            }
        }
        // Runs the click's posted work so that the returned view shows the rebound selection
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        // Looks the holder up again by position, since rebinding may have put the row in a
        // different view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(ShadowActivity.IntentForResult request, String code) throws Exception {
        SwitchingActivity picker = openPicker(request.intent);
        tap(picker, code);
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 25 frames of 20 ms give the row half a second to slide closed.
        frames(25);
    }

    private void mainWith100Cny() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows = (RecyclerView) main.findViewById(R.id.recycler_view);
        frames(100); // the first-run guide ends
        // Clicking button_1_layout and then button_0_layout twice enters 100 in the first row,
        // CNY.
        main.findViewById(R.id.button_1_layout).performClick();
        main.findViewById(R.id.button_0_layout).performClick();
        main.findViewById(R.id.button_0_layout).performClick();
    }

    /** Drags the row open with MotionEvents; returns the picker request its opening made. */
    private ShadowActivity.IntentForResult swipeOpen(int index) {
        View row = rows.getChildAt(index);
        // The vertical centre of the row, so that every event lands on it.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, 10, y);
        // Moves right from x 10 to 280 in seven steps of 40, lifts there, and lets the row settle
        // for 25 frames.
        for (int x = 40; x <= 280; x += 40) {
            touch(rows, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(rows, MotionEvent.ACTION_UP, 280, y);
        frames(25);
        // A left edge equal to the list width means the row slid fully open, which is what starts
        // the picker.
        assertEquals(rows.getWidth(), row.findViewById(R.id.layout_content).getLeft());
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Frames of 20 ms: the rows' scrollers run as the list is drawn. */
    private void frames(int count) {
        // The bitmap needs rows laid out at a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            // Each pass advances the main looper 20 ms and then draws, so the scrollers take one
            // step per frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            rows.draw(new Canvas(bitmap));
        }
    }

    private String row(int index) {
        View row = rows.getChildAt(index);
        // For example "USD 14.08": the symbol, a space, then the amount.
        return ((TextView) row.findViewById(R.id.text_symbol)).getText() + " "
                + ((TextView) row.findViewById(R.id.input_amount)).getText();
    }

    private static String mainRows(MainActivity main) {
        RecyclerView.Adapter rows = ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        String codes = "";
        for (int i = 0; i < rows.getItemCount(); i++) {
            // This is the main screen's CurrencyListAdapter from view.selectedcurrency, not the
            // picker's class of the same name.
            codes += " " + ((com.zalredex.exchangerate.view.selectedcurrency.CurrencyListAdapter) rows).getEntity(i).abbreviation;
        }
        return codes.trim();
    }

    private static String codes(List<?> entities) {
        String codes = "";
        for (Object entity : entities) {
            codes += " " + ((CurrencyEntity) entity).abbreviation;
        }
        return codes.trim();
    }

    private static int loadThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Executors' default thread factory names threads pool-N-thread-M, so this counts
            // those threads across the JVM.
            count += thread.getName().matches("pool-\\d+-thread-\\d+") ? 1 : 0;
        }
        return count;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are both now.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idles the looper so that the work the touch posts runs before the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The header decoration and the popup's letter have no getter. */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
