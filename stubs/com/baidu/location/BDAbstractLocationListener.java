// Stand-in for Baidu's location listener (the Baidu location SDK is a device service, not run here):
// told each location the stand-in LocationClient reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
