// Stand-in for the Google Maps SDK for Android (play-services-maps), whose map is drawn and handed over only by
// the Google Play services app, a host these machines lack. See MapView for what the stand-in does.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
