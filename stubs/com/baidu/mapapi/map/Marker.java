// Stand-in for Baidu's Marker (the Baidu map renderer is not run here): a mark put on a BaiduMap,
// taken off by remove().
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final BaiduMap map;
    private final LatLng position;

    Marker(BaiduMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    @Override
    public void remove() {
        map.removeMarker(this);
    }
}
