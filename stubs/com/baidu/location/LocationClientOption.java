package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: the request settings handed to
 * {@link LocationClient#setLocOption}. Only the GPS switch changes what the stand-in does (with
 * it off the GPS provider is not consulted); the other settings are accepted and have no effect
 * on a fix read from the platform's last known location.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;

    public void setLocationMode(LocationMode mode) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setScanSpan(int millis) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setTimeOut(int millis) {
    }
}
