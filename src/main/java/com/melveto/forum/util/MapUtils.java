package com.melveto.forum.util;

import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.melveto.forum.R;

/**
 * Map helpers shared by the chat location screen and the Pai place chooser: map view setup, zoom
 * steps, one location run at a time, and the "my location" marker.
 */
public class MapUtils {

    public interface OnLocationResultListener {
        void onLocated(BDLocation location);

        void onLocateFailed();
    }

    private static MapUtils instance;

    private LocationClient locationClient;
    private BDAbstractLocationListener locationListener;

    public static synchronized MapUtils getInstance() {
        if (instance == null) {
            instance = new MapUtils();
        }
        return instance;
    }

    /**
     * Hides the map's own zoom buttons and scale bar (the screens draw their own buttons).
     */
    public static void configMapView(TextureMapView mapView, boolean hideZoomControls, boolean hideScaleControl) {
        mapView.showZoomControls(!hideZoomControls);
        mapView.showScaleControl(!hideScaleControl);
    }

    public static void zoomIn(TextureMapView mapView) {
        BaiduMap map = mapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
    }

    public static void zoomOut(TextureMapView mapView) {
        BaiduMap map = mapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1));
    }

    /**
     * Starts positioning on the client and reports each fix: null or a usable fix (GPS, network,
     * offline) to onLocated, an error type to onLocateFailed. A run started earlier is released.
     */
    public void startLocation(LocationClient client, final OnLocationResultListener listener) {
        release();
        locationClient = client;
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null || isUsable(location)) {
                    listener.onLocated(location);
                } else {
                    listener.onLocateFailed();
                }
            }
        };
        client.registerLocationListener(locationListener);
        client.start();
    }

    /**
     * The message data for a fix: its coordinates and address, with "iscalculate" 1 so the marker
     * call centres the map on it; null when the fix holds no coordinates.
     */
    public Bundle createLocationBundle(BDLocation location) {
        if (location == null || location.getLatitude() == Double.MIN_VALUE
                || location.getLongitude() == Double.MIN_VALUE) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", location.getLatitude());
        bundle.putDouble("longitude", location.getLongitude());
        bundle.putString("address", location.getAddrStr());
        bundle.putInt("iscalculate", 1);
        return bundle;
    }

    /**
     * Puts the "my location" marker on the map at the fix; with isCalculate 1 the map is centred
     * on it.
     */
    public Marker addLocationMarker(BDLocation location, BaiduMap baiduMap, int isCalculate) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_address)));
        if (isCalculate == 1) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
        return marker;
    }

    /**
     * Ends the location run kept from an earlier map screen.
     */
    public void release() {
        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }
        locationClient = null;
        locationListener = null;
    }

    /** Whether the fix is one the app shows: GPS, network or offline. */
    public static boolean isUsable(BDLocation location) {
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }
}
