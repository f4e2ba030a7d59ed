// Stand-in for Google Play services fused location (it needs the Play services app): it hands on to the
// platform LocationManager. Only the members the app calls.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
