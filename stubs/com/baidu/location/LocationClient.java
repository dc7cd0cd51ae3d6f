// Stand-in for Baidu's LocationClient (the Baidu location SDK is a device service, not run here):
// once started, it reports one fix to its listeners (on the main thread), and again on each
// requestLocation(). The fix comes from a setting: the SharedPreferences file "baidu_location"
// (keys latitude, longitude as text, and address, country, city, district, street, and type, the
// fix's BDLocation type code as text), each value falling back to a fixed default place
// (Tian'anmen Square, Beijing) and a network-type fix.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    public static final String PREFS = "baidu_location";

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastLocation;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a new fix; answers 0 when one will be reported, 6 when the client isn't started. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        report();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = settingLocation();
                lastLocation = location;
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation settingLocation() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        BDLocation location = new BDLocation();
        location.setLocType((int) parse(prefs.getString("type", null), BDLocation.TypeNetWorkLocation));
        location.setLatitude(parse(prefs.getString("latitude", null), 39.908692));
        location.setLongitude(parse(prefs.getString("longitude", null), 116.397477));
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        String street = prefs.getString("street", "东长安街");
        String district = prefs.getString("district", "东城区");
        String city = prefs.getString("city", "北京市");
        String country = prefs.getString("country", "中国");
        location.setAddrStr(prefs.getString("address", country + city + district + street));
        List<Poi> pois = new ArrayList<>();
        pois.add(new Poi("0", prefs.getString("place", "天安门广场"), 1.0, location.getAddrStr()));
        location.setPlace(country, "0", city, "131", district, street, "在" + pois.get(0).getName() + "附近", pois);
        return location;
    }

    private static double parse(String value, double fallback) {
        try {
            return value == null ? fallback : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
