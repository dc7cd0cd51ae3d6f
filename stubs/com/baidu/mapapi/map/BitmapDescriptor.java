// Stand-in for Baidu's BitmapDescriptor (the Baidu map renderer is not run here): the image of a
// marker, kept as its resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
