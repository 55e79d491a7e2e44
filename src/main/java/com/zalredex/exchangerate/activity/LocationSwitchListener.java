package com.zalredex.exchangerate.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.zalredex.exchangerate.LocationService;
import com.zalredex.exchangerate.currency.CurrencyPrefs;

class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    LocationSwitchListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    /**
     * The preference is saved for both states, but the location service is started only when
     * enabling. Turning the switch off stops nothing here.
     */
    public void onCheckedChanged(CompoundButton cb, boolean enable) {
        CurrencyPrefs.setUseLocalCurrency(activity.context, enable);
        if (enable) {
            Intent intent = new Intent();
            intent.setClass(activity.context, LocationService.class);
            activity.startService(intent);
        }
    }
}
