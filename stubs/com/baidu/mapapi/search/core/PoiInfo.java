// Stand-in for Baidu's PoiInfo (the Baidu map search is an online service, not run here): a named
// place and where it is.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
