// Stand-in for Google Play services fused location (it needs the Play services app): it hands on to the
// platform LocationManager. Only the members the app calls.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** High accuracy asks GPS, anything else the network provider; each fix reaches the callback. */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        // Unlike the fused provider, which blends sources, one platform provider serves here: GPS
        // for high accuracy and network for any other priority.
        String provider = request.priority == Priority.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(callback, listener);
        // Only the minimum interval reaches the platform; the request's interval is ignored.
        manager.requestLocationUpdates(provider, request.minUpdateIntervalMillis, 0f, listener,
                looper != null ? looper : Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
    }
}
