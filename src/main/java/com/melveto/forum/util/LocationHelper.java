package com.melveto.forum.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.melveto.forum.entity.BaiduEntity;

/**
 * Asks the location client for one location and hands it to the callback as a BaiduEntity:
 * errorCode is the client's location type (61 GPS and 161 network are good fixes), with the
 * coordinates and the address parts. The client is stopped after the answer.
 */
public class LocationHelper {

    public interface LocationCallback {
        void response(BaiduEntity baiduEntity);
    }

    public void startLocation(final LocationClient client, final LocationCallback callback) {
        // With no client, nothing happens and the callback is never called.
        if (client == null) {
            return;
        }
        // The listener is registered before the start, so the first result is not missed.
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistered first, so later results on the same client don't reach this
                // callback again.
                client.unRegisterLocationListener(this);
                client.stop();
                if (callback == null || location == null) {
                    return;
                }
                BaiduEntity entity = new BaiduEntity();
                entity.setErrorCode(location.getLocType());
                entity.setLatitude(location.getLatitude());
                entity.setLongitude(location.getLongitude());
                entity.setCity(location.getCity());
                entity.setDistrict(location.getDistrict());
                entity.setAddress(location.getAddrStr());
                callback.response(entity);
            }
        });
        // A client that is already running is asked for a new location instead of being started
        // again.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void requestLocation(LocationClient client, LocationCallback callback) {
        startLocation(client, callback);
    }
}
