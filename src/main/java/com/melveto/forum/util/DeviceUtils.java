package com.melveto.forum.util;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.melveto.forum.MyApplication;

/**
 * The device as requests describe it: model, Android version and MAC address.
 */
public class DeviceUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The Wi-Fi MAC address, or "" when it can't be read. */
    public static String getMacAddress() {
        // Any exception while reading, or a missing Wi-Fi service, gives "" instead of an error.
        try {
            WifiManager wifi = (WifiManager) MyApplication.getInstance().getApplicationContext()
                    .getSystemService(android.content.Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // Null becomes "", so callers can put the value in a request as it is.
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
