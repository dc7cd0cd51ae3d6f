/*
 * Starts a Baidu LocationClient in init and turns each location it reports into a list of PoiInfo
 * places for PickAddressAdapter: the street address first, then the nearby POIs, all at the user's
 * own coordinates. The adapter shares this screen's handler, and message 1103 on it sets footer
 * state 1103 and asks for a new fix. onDestroy unregisters the listener and stops the client.
 */
package com.melveto.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.PickAddressAdapter;
import com.melveto.forum.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the address of a new group from the places around the user's position; the adapter
 * hands the picked place back ("name", "latitude", "longitude").
 */
public class PickAddressActivity extends BaseActivity {

    private PickAddressAdapter adapter;
    private LocationClient locationClient;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103) {
                adapter.setFooterState(1103);
                locate();
            }
        }
    };

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // showPlaces changes the adapter, so it is run on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPlaces(location);
                }
            });
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_address);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PickAddressAdapter(this, handler);
        recyclerView.setAdapter(adapter);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(listener);
        locate();
    }

    private void locate() {
        // The first call starts the client; later calls ask the running client for a fresh fix
        // instead of starting it again.
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    private void showPlaces(BDLocation location) {
        // No location, or one at exactly 0,0, counts as a failure and sets footer state 1106 with
        // the old list left in place.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            adapter.setFooterState(1106);
            return;
        }
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        // With address "A" and two POIs the list holds three places: "A" as both name and address,
        // then each POI by its own name and address.
        if (!TextUtils.isEmpty(location.getAddrStr())) {
            places.add(place(location.getAddrStr(), location.getAddrStr(), point));
        }
        if (location.getPoiList() != null) {
            for (Poi poi : location.getPoiList()) {
                // Every place takes the user's point, not the POI's own position, so the picked
                // coordinates are always where the user stands.
                places.add(place(poi.getName(), poi.getAddr(), point));
            }
        }
        // Each fix replaces the list rather than adding to it.
        adapter.clearAddresses();
        adapter.addAddresses(places);
        adapter.setFooterState(1105);
    }

    private static PoiInfo place(String name, String address, LatLng point) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address;
        info.location = point;
        return info;
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient.stop();
        }
        super.onDestroy();
    }
}
