// Stand-in for Baidu's LatLng (the Baidu map SDK is not run here): a latitude and longitude.
package com.baidu.mapapi.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
