/*
 * Takes its fix from the platform LocationManager instead of Baidu's own positioning. It reports
 * once per start(), and setScanSpan has no effect; the SDK repeats the report every scan span of
 * 1000 ms or more.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Baidu location SDK's LocationClient: takes its fix from this machine. After
 * start() it reads the platform LocationManager's last known location (GPS provider when the
 * option allows it, then the network provider, then any other provider) and reports it, posted on
 * the main looper, to the registered listeners as a GPS fix (type 61). Without a fix it reports
 * type 62 (no location could be made) with unset coordinates.
 */
public class LocationClient {

    /** The SDK's BDLocation.TypeGpsLocation. */
    private static final int TYPE_GPS_LOCATION = 61;
    /** The SDK's BDLocation.TypeCriteriaException: no fix could be made. */
    private static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    /**
     * Asks for one fix; it arrives later on the main looper, unless stop() comes first.
     */
    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation readLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            Set<String> providers = new LinkedHashSet<>();
            if (option.openGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            providers.add(LocationManager.NETWORK_PROVIDER);
            for (String provider : manager.getAllProviders()) {
                if (option.openGps || !LocationManager.GPS_PROVIDER.equals(provider)) {
                    providers.add(provider);
                }
            }
            for (String provider : providers) {
                Location last = null;
                try {
                    last = manager.getLastKnownLocation(provider);
                } catch (RuntimeException e) {
                    // Unknown provider or no permission: try the next one.
                }
                if (last != null) {
                    // Whichever provider supplied the fix, it is reported as type 61. The SDK
                    // reports a network fix as type 161.
                    return new BDLocation(TYPE_GPS_LOCATION, last.getLatitude(), last.getLongitude());
                }
            }
        }
        return new BDLocation(TYPE_CRITERIA_EXCEPTION, Double.MIN_VALUE, Double.MIN_VALUE);
    }
}
