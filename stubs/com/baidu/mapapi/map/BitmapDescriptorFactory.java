// Stand-in for Baidu's BitmapDescriptorFactory (the Baidu map renderer is not run here).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
