/*
 * Checks how the app picks a local currency from the device location. MainActivity or the Settings
 * switch starts LocationService, which the test runs by hand, feeding it a last known or simulated
 * fix and a replaceable geocoder. A found country moves its currency into the first row and into
 * the saved recent list. With no fix, a failure popup appears after 15 seconds and the option is
 * turned off. No address, no network, or leaving the main screen stops the service and its
 * platform updates. The static country of AnsweringGeocoder is shared state, reset to JP before
 * every test.
 */
package com.zalredex.exchangerate;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalredex.exchangerate.activity.SettingActivity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.view.selectedcurrency.CurrencyListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the local currency found from the device's location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalCurrencyTest.AnsweringGeocoder.class)
public class LocalCurrencyTest {

    /**
     * The device's geocoder; the stock shadow answers per instance, the app makes a new one each
     * time. As on Android, the address has the geocoder's locale and the place's country code;
     * without a country it finds no address.
     */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * This field is static so that every Geocoder the app creates sees the same answer. A null
         * country makes getFromLocation return an empty list.
         */
        static String country;
        private Locale locale;

        @Implementation
        protected void __constructor__(Context context, Locale locale) {
            this.locale = locale;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(locale);
            address.setCountryCode(country);
            return country == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        Device.fresh();
        AnsweringGeocoder.country = "JP";
    }

    /**
     * Registers a GPS fix as the location manager's last known location for the service to read.
     */
    private static void lastKnownAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static LocationManager locationManager() {
        return (LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Runs the LocationService the app started, as the system would, and delivers what it posts. */
    private static LocationService runStartedLocationService() {
        // Skips the other services the app started until the LocationService Intent turns up, so
        // one must have been started.
        Intent intent;
        do {
            intent = shadowOf(getApplication()).getNextStartedService();
        } while (!LocationService.class.getName().equals(intent.getComponent().getClassName()));
        // create and startCommand mirror the system starting the service, and the idle afterwards
        // delivers what it posted to the main thread, such as updated rows.
        LocationService service = Robolectric.buildService(LocationService.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String popupText() {
        // Returns null when no popup has been shown or the latest one is dismissed, so tests can
        // assert that no message appeared.
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null
                : ((TextView) popup.getContentView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    private static String row(MainActivity main, int position) {
        // Reads the currency code from the adapter rather than from views, so it works for rows
        // that are not laid out.
        return ((CurrencyListAdapter) main.adapter).getEntity(position).abbreviation;
    }

    @Test
    public void mainStartMovesTokyoCurrencyIntoFirstRow() {
        lastKnownAt(35.68, 139.69);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationService service = runStartedLocationService();

        // The default rows are CNY, USD, HKD, EUR and JPY. JPY was already at row 4, so it swaps
        // places with CNY rather than being added, and the saved recent list follows the same
        // order.
        assertEquals("JPY", CurrencyPrefs.getLocaleCurrency(main));
        assertEquals("JPY", row(main, 0));
        assertEquals("CNY", row(main, 4));
        assertEquals("JPY", CurrencyPrefs.getRecentCurrency(main, 0));
        assertEquals("CNY", CurrencyPrefs.getRecentCurrency(main, 4));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Fifteen seconds covers the timeout, so the absence of a popup shows that the success
        // stopped it, and the option stays on.
        idleSeconds(15);
        assertNull(popupText());
        assertTrue(CurrencyPrefs.isUseLocalCurrency(main));
    }

    @Test
    public void localCurrencyNotShownTakesTheFirstSlot() {
        lastKnownAt(37.57, 126.98);
        AnsweringGeocoder.country = "KR";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedLocationService();

        // KRW was not among the rows, so it takes row 0 while USD keeps row 1.
        assertEquals("KRW", row(main, 0));
        assertEquals("USD", row(main, 1));
        assertEquals("KRW", CurrencyPrefs.getRecentCurrency(main, 0));
    }

    @Test
    public void withoutAnyFixTheTimeoutShowsFailureAndTurnsTheOptionOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedLocationService();
        // The client's failed fix hands over to the platform providers.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        // The failure popup comes only once fifteen seconds have passed: there is none at 14 s and
        // it shows at 15 s.
        idleSeconds(14);
        assertNull(popupText());
        idleSeconds(1);

        assertEquals(main.getString(R.string.location_result_failed), popupText());
        assertFalse(CurrencyPrefs.isUseLocalCurrency(main));
        // The rows stay as they were, with CNY first.
        assertEquals("CNY", row(main, 0));
    }

    @Test
    public void aFixWithoutAnAddressStopsTheServiceAndItsPlatformUpdates() {
        AnsweringGeocoder.country = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        LocationService service = runStartedLocationService();
        // A network fix at 0, −160 reaches the service through the platform listener. With country
        // null, the geocoder finds no address.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(0);
        fix.setLongitude(-160);
        shadowOf(locationManager()).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void backOnMainStopsTheServiceAndItsPlatformUpdates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationService service = runStartedLocationService();
        // Leaving the main screen must stop LocationService through stopService.
        main.onBackPressed();
        assertEquals(LocationService.class.getName(),
                shadowOf(getApplication()).getNextStoppedService().getComponent().getClassName());
        // What the system does with a stopped service.
        service.onDestroy();

        // Once onDestroy has run, no platform location listener may remain.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void anEnglishPhoneWestOfGreenwichTakesThePlacesCurrency() {
        // The device language is US English while the geocoder reports GB, and the currency
        // follows the place, not the locale.
        lastKnownAt(51.5074, -0.1278);
        AnsweringGeocoder.country = "GB";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedLocationService();

        assertEquals("GBP", CurrencyPrefs.getLocaleCurrency(main));
        assertEquals("GBP", row(main, 0));
    }

    @Test
    public void withoutNetworkTheServiceStopsAtOnce() {
        lastKnownAt(35.68, 139.69);
        // Offline, the service stops and the timeout never fires: there is no popup, the rows are
        // unchanged and the option is still on.
        Device.online(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationService service = runStartedLocationService();
        idleSeconds(15);

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("CNY", row(main, 0));
        assertNull(popupText());
        assertTrue(CurrencyPrefs.isUseLocalCurrency(main));
    }

    @Test
    public void settingsSwitchSavesChoiceStartsServiceAndTurnsOffOnTimeout() {
        // Starting with the option off leaves the switch unchecked, so one click turns it on.
        CurrencyPrefs.setUseLocalCurrency(getApplication(), false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton localSwitch = (CompoundButton) settings.findViewById(R.id.switch_btn_location);
        assertFalse(localSwitch.isChecked());

        localSwitch.performClick();
        assertTrue(CurrencyPrefs.isUseLocalCurrency(settings));
        runStartedLocationService();
        // With no fix available, fifteen seconds reach the timeout, which unchecks the switch,
        // clears the saved option and shows the saved_data_error message.
        idleSeconds(15);

        assertFalse(localSwitch.isChecked());
        assertFalse(CurrencyPrefs.isUseLocalCurrency(settings));
        assertEquals(settings.getString(R.string.saved_data_error), popupText());
    }
}
