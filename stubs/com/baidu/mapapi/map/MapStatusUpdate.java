// Stand-in for Baidu's MapStatusUpdate (the Baidu map renderer is not run here): a change to apply
// to a map's status; null fields leave that part as it is.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
