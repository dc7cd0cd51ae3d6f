package com.melveto.forum.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client (made in MyApplication): screens register their listener, set
 * the options (the default ones, or their own) and start it; the last fix a screen got can be
 * kept here (setLocation) for the next screen that needs one.
 */
public class LocationService {

    private final LocationClient client;
    /**
     * Start and stop run under it, so two callers cannot both find the client stopped and start it
     * twice.
     */
    private final Object lock = new Object();
    private LocationClientOption defaultOption;
    private LocationClientOption option;
    private BDLocation location;

    public LocationService(Context context) {
        synchronized (lock) {
            client = new LocationClient(context);
            // The client runs with the default options until a screen sets its own.
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The client is left stopped after this; the caller starts it again with start().
        if (client.isStarted()) {
            client.stop();
        }
        this.option = option;
        client.setLocOption(option);
        return true;
    }

    public boolean setOption(LocationClientOption option) {
        return setLocationOption(option);
    }

    /** The options last set, or the default ones. */
    public LocationClientOption getOption() {
        return option != null ? option : getDefaultLocationClientOption();
    }

    public LocationClientOption getDefaultLocationClientOption() {
        // Made once and then shared: a change a caller makes to it shows for every later caller.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
        }
        return defaultOption;
    }

    public LocationClientOption getDefaultOption() {
        return getDefaultLocationClientOption();
    }

    public void start() {
        synchronized (lock) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }

    /** Keeps a fix for later screens. */
    public void setLocation(BDLocation location) {
        // Null drops the kept fix, and hasLocation then gives false.
        this.location = location;
    }

    public void saveLocation(BDLocation location) {
        setLocation(location);
    }

    public boolean hasLocation() {
        return location != null;
    }

    public BDLocation getLocation() {
        return location;
    }

    public BDLocation getLastLocation() {
        return location;
    }
}
