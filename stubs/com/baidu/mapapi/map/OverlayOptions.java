// Stand-in for Baidu's OverlayOptions (the Baidu map renderer is not run here): what
// BaiduMap.addOverlay puts on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay addTo(BaiduMap map);
}
