package com.melveto.forum.util;

/**
 * Converts a Baidu (BD-09) coordinate to the GCJ-02 one other map apps take.
 */
public class CoordinateConverter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** {latitude, longitude} in GCJ-02. */
    public static double[] computeOffset(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Index 0 is the latitude: x works as the longitude, so z times sin(theta) gives the
        // latitude back.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
