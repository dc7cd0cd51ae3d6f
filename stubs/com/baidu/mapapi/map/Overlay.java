// Stand-in for Baidu's Overlay (the Baidu map renderer is not run here): something put on a
// BaiduMap, taken off by remove().
package com.baidu.mapapi.map;

public abstract class Overlay {

    public abstract void remove();
}
