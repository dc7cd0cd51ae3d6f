// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// a point on the map, with the one-letter fields the shrunk code reads (a = latitude,
// b = longitude).
package com.hyphenate.util;

public class LatLng {
    public final double a;
    public final double b;

    public LatLng(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }
}
