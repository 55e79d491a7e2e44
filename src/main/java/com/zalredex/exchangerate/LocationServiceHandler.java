/*
 * Handles the service's delayed timeout message: whatever the message, it broadcasts the timeout
 * and stops the location client if it is still running.
 */
package com.zalredex.exchangerate;

import android.os.Handler;
import android.os.Message;

class LocationServiceHandler extends Handler {
    final LocationService service;

    LocationServiceHandler(LocationService locationservice) {
        service = locationservice;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        service.sendTimeoutBroadcast();
        if (service.locationClient != null && service.locationClient.isStarted())
            service.locationClient.stop();
    }
}
