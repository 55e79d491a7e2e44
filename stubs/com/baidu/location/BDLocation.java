package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix as {@link LocationClient} reports it,
 * its type code and coordinates. The stand-in resolves no address, so it has no country name.
 */
public class BDLocation {

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always null: no address lookup is made.
     */
    public String getCountry() {
        return null;
    }
}
