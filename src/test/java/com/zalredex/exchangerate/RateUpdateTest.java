/*
 * Tests downloading exchange rates from a server that answers with a temp file holding a chosen
 * body. serve writes the body and starts the server, runRateService runs UpdateExchangeRateService
 * from the Intent a screen started, and Device.waitFor holds the test until the screen reacts. The
 * main screen shows a load mark while it updates and a popup on success. The Settings update row
 * shows a loading dialog, then disables itself once the rates are current. A server that is down
 * leaves the rates unchanged, and a body that is not an array fails the update.
 */
package com.zalredex.exchangerate;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalredex.exchangerate.activity.SettingActivity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.service.UpdateExchangeRateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: rates downloaded from the rates server at start and from Settings' update row. */
@RunWith(RobolectricTestRunner.class)
public class RateUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only serve sets this, and tearDown uses it to tell whether there is a server to stop and a
     * file to delete.
     */
    private StandInServer server;
    private File rates;

    @Before
    public void setUp() {
        Device.fresh();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
            rates.delete();
        }
    }

    private void serve(String body) throws Exception {
        rates = File.createTempFile("rates", ".json");
        Files.write(rates.toPath(), body.getBytes("UTF-8"));
        // The server listens on port 80 and answers with the written file.
        server = new StandInServer(80, rates, null, null, null);
        server.start();
    }

    /** Runs the rate service the screen started, as the system would. */
    private void runRateService() {
        Intent intent;
        do {
            // Skips the other services the screen started until the rate service's Intent appears.
            intent = shadowOf(app).getNextStartedService();
        } while (!UpdateExchangeRateService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(UpdateExchangeRateService.class, intent).create().startCommand(0, 1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(MainActivity main, int position) {
        // Goes through the view holder for the adapter position rather than the layout manager.
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String popupText() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Fails the test when the latest popup is not showing, rather than returning null.
        assertTrue(popup.isShowing());
        return text(popup.getContentView(), R.id.snackbar_text);
    }

    @Test
    public void mainScreenUpdatesOldRates() throws Exception {
        // Rates come as an array of one-key objects, here 1 for USD and 8 for CNY.
        serve("[{\"USD\":\"1\"},{\"CNY\":\"8\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View load = main.getSupportActionBar().getCustomView().findViewById(R.id.load);
        assertEquals(View.VISIBLE, load.getVisibility());
        // 100 is typed into the CNY input row while the update is still loading.
        main.findViewById(R.id.button_1_layout).performClick();
        main.findViewById(R.id.button_0_layout).performClick();
        main.findViewById(R.id.button_0_layout).performClick();
        runRateService();
        Device.waitFor(() -> load.getVisibility() == View.GONE);
        View usd = row(main, 1);
        assertEquals("USD", text(usd, R.id.text_symbol));
        // With CNY at 8 against USD at 1, 100 CNY is 100 ÷ 8 = 12.5 USD, both as the hint for 100
        // and as the converted amount.
        assertEquals("12.5", text(usd, R.id.text_value));
        assertEquals("12.5", text(usd, R.id.input_amount));
        assertEquals(main.getString(R.string.all_updated), popupText());
    }

    @Test
    public void serverDownKeepsRatesAndHidesLoadMark() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View load = main.getSupportActionBar().getCustomView().findViewById(R.id.load);
        // With no serve call, nothing answers on the port.
        String before = text(row(main, 1), R.id.text_value);
        runRateService();
        Device.waitFor(() -> load.getVisibility() == View.GONE);
        assertEquals(before, text(row(main, 1), R.id.text_value));
        // A failed download stays silent on the main screen, with no popup at all.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void settingsRowUpdatesThenGreysOut() throws Exception {
        serve("[{\"USD\":\"1\"},{\"CNY\":\"8\"}]");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View updateRow = settings.findViewById(R.id.updata_now);
        assertTrue(updateRow.isEnabled());
        updateRow.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(settings.getString(R.string.updating_exchange_rates), text(loading.getWindow().getDecorView(), R.id.message));
        runRateService();
        Device.waitFor(() -> !loading.isShowing());
        assertEquals(settings.getString(R.string.update_successful), popupText());
        assertFalse(updateRow.isEnabled());
        // The last-update text must contain the current year, showing that this update stamped it.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(text(updateRow, R.id.last_updata_text).contains(year));
        // The update must not reorder the saved currencies, so slot 4 is still JPY.
        assertEquals("JPY", CurrencyPrefs.getRecentCurrency(app, 4));
        // A new Settings screen also finds the row disabled, so that state outlives the activity.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.updata_now).isEnabled());
    }

    @Test
    public void bodyThatIsNotAnArrayFailsInSettings() throws Exception {
        // A lone object instead of an array makes the update fail: the popup says so and the row
        // stays enabled for another try.
        serve("{\"USD\":\"1\"}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View updateRow = settings.findViewById(R.id.updata_now);
        updateRow.performClick();
        runRateService();
        Device.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        assertEquals(settings.getString(R.string.update_failed), popupText());
        assertTrue(updateRow.isEnabled());
    }
}
