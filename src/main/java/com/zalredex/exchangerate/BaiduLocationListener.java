/*
 * Receives one fix from the location client and turns it into a local currency for the service.
 * The client is stopped on every fix. A country name containing a fixed string saves and
 * broadcasts CNY at once. One of four listed location types hands the coordinates to the service's
 * geocoding. Any other type falls back to the platform location providers.
 */
package com.zalredex.exchangerate;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalredex.exchangerate.currency.CurrencyPrefs;

class BaiduLocationListener implements BDLocationListener {
    final LocationService service;

    BaiduLocationListener(LocationService locationservice) {
        service = locationservice;
    }

    @Override
    public void onReceiveLocation(BDLocation bdlocation) {
        String country = bdlocation.getCountry();
        // Stopping first means one fix per start, leaving every next step to the service.
        service.locationClient.stop();
        if (!TextUtils.isEmpty(country) && country.contains("\u4E2D\u56FD")) {
            CurrencyPrefs.setLocaleCurrency(service, "CNY");
            // Removing the queued timeout keeps the handler from broadcasting a timeout after a
            // currency was already sent.
            service.handler.removeMessages(service.timeoutWhat);
            Intent intent = new Intent();
            intent.setAction("action.currency.exchangerate.get_local_currency");
            intent.putExtra("currency_code", "CNY");
            intent.setAction("action.currency.exchangerate.get_local_currency");
            service.sendBroadcast(intent);
            service.stopSelf();
        } else {
            int locType = bdlocation.getLocType();
            if (locType == 61 || locType == 65 || locType == 66 || locType == 161) {
                double latitude = bdlocation.getLatitude();
                double longitude = bdlocation.getLongitude();
                // Double.MIN_VALUE marks a fix without a value. A fix holding it is dropped
                // without a broadcast, leaving the timeout to report.
                if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE)
                    service.resolveCurrencyByCoordinates(latitude, longitude);
            } else {
                // Types outside the four listed go to the platform network or GPS provider, and
                // the timeout stays queued in case they never answer.
                service.requestSystemLocationUpdates();
            }
        }
    }
}
