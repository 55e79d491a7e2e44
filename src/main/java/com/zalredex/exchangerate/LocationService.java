/*
 * Finds the device's country and broadcasts its currency code so the main screen can use a local
 * currency. onStartCommand posts a 15-second timeout on the handler and starts the location
 * client. The client's fix reaches BaiduLocationListener, which either reports CNY, passes
 * coordinates to resolveCurrencyByCoordinates, or calls requestSystemLocationUpdates so that the
 * platform listener callbacks feed handleLocation. A successful geocode saves the code in
 * CurrencyPrefs, cancels the timeout and broadcasts; if the timeout fires first,
 * LocationServiceHandler broadcasts timeOutAction. The handler, locationClient and timeoutWhat are
 * package-visible so those two classes can share them, and onCreate must set locationManager
 * before any path uses it.
 */
package com.zalredex.exchangerate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.util.AppUtils;

import java.io.IOException;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class LocationService extends Service implements LocationListener {

    /**
     * Broadcast action names that MainActivity registers its receiver for.
     */
    public static String timeOutAction = "time_out";
    public static String actionNeedOpenGps = "action_need_open_gps";
    /**
     * Created in startLocationClient, so it stays null until a start with a network connection;
     * the handler and onDestroy test it for null before use.
     */
    LocationClient locationClient;
    private LocationManager locationManager;
    private LocationClientOption.LocationMode locationMode;
    private BaiduLocationListener locationListener;
    Handler handler;
    /**
     * Message code for the 15-second timeout posted in onStartCommand.
     */
    final int timeoutWhat = 1;

    public LocationService() {
        // Built in the constructor so the timeout message can be posted as soon as onStartCommand
        // runs.
        handler = new LocationServiceHandler(this);
        locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    }

    /**
     * Configures the client in the constructor's high-accuracy mode, with address data, GPS
     * allowed, simulated GPS refused and a timeout of 5000. It must run after locationClient is
     * created and before start, the order startLocationClient keeps.
     */
    private void setLocationOption() {
        LocationClientOption option =  new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setTimeOut(5000);
        locationClient.setLocOption(option);

    }

    /**
     * Sent by LocationServiceHandler when the timeout message fires; the "value" extra is always
     * 500.
     */
    public void sendTimeoutBroadcast(){
        Intent intent = new Intent(timeOutAction);
        intent.putExtra("value", 500);
        sendBroadcast(intent);
    }

    /**
     * Reverse-geocodes at most one address and broadcasts the currency of its country. An empty or
     * null result stops the service without a broadcast and leaves the queued timeout in place.
     */
    public void resolveCurrencyByCoordinates(double lat, double lng) {
        Geocoder coder = new Geocoder(this);
        if (coder != null) {
            try {
                // Asks for at most one address; the call blocks the calling thread and throws
                // IOException when the lookup fails.
                List<Address> results = coder.getFromLocation(lat, lng, 1);
                if(results == null || results.size() == 0){
                    // Unregistering the platform listener here stops later fixes from re-entering
                    // this method after the service stops.
                    locationManager.removeUpdates(this);
                    stopSelf();
                    return;
                }
                // The address's locale is the geocoder's (the phone's language); the place's country
                // is its country code, which Currency.getInstance must accept, otherwise it throws.
                Currency currency = Currency.getInstance(new Locale("", results.get(0).getCountryCode()));
                CurrencyPrefs.setLocaleCurrency(this, currency.getCurrencyCode());
                handler.removeMessages(timeoutWhat);
                Intent intent = new Intent();
                intent.setAction("action.currency.exchangerate.get_local_currency");
                intent.putExtra("currency_code", currency.getCurrencyCode());
                sendBroadcast(intent);
            } catch (IOException e) {
                // An I/O failure is only logged; the lines below still unregister and stop, so the
                // queued timeout is what reports.
                e.printStackTrace();
            }
            locationManager.removeUpdates(this);
            stopSelf();
        }
    }

    /**
     * Shared entry for every platform callback. A null location, which getLastKnownLocation can
     * return, is ignored; the Geocoder built here only feeds the null check.
     */
    void handleLocation(Location location){
        Geocoder coder = new Geocoder(this);
        if(coder != null && location != null){
            resolveCurrencyByCoordinates(
                    location.getLatitude(),
                    location.getLongitude());
        }
    }


    /**
     * Each call creates a fresh client and listener and replaces any earlier pair; onStartCommand
     * calls it only when no client is running.
     */
    public void startLocationClient(){
        locationClient = new LocationClient(this);
        locationListener = new BaiduLocationListener(this);
        locationClient.registerLocationListener(locationListener);
        setLocationOption();
        locationClient.start();
    }

    /**
     * Prefers the network provider and falls back to GPS, asking for every update with a minimum
     * time and distance of 0. With neither provider present nothing is requested, and only the
     * timeout broadcast reports.
     */
    public void requestSystemLocationUpdates(){
        if(locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null){
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        } else if(locationManager.getProvider(LocationManager.GPS_PROVIDER) != null){
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a network the service stops at once with no broadcast and no timeout queued, so
        // listeners hear nothing.
        if(!AppUtils.isNetworkConnected(getBaseContext())){
            stopSelf();
            return START_STICKY_COMPATIBILITY;
        }
        //百度定位SDK失败的判定
        if(locationClient == null || !locationClient.isStarted()) {
            // The timeout (15 * 1000 = 15000 ms) is queued before the client starts, so a client
            // that never answers still leads to a broadcast. A repeat start while the client runs
            // queues nothing new.
            handler.sendEmptyMessageDelayed(timeoutWhat, 15 * 1000);
            startLocationClient();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed because a start without a network never creates the client;
        // removeUpdates runs in every case.
        if(locationClient != null && locationListener != null) {
            if(locationClient.isStarted()) {
                locationClient.stop();
            }
            locationClient.unRegisterLocationListener(locationListener);
        }
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        handleLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Status and provider changes use that provider's last known fix, which handleLocation
        // skips when null.
        handleLocation(locationManager.getLastKnownLocation(provider));
    }

    @Override
    public void onProviderEnabled(String provider) {
        handleLocation(locationManager.getLastKnownLocation(provider));
    }

    @Override
    public void onProviderDisabled(String provider) {
        handleLocation(locationManager.getLastKnownLocation(provider));
    }
}
