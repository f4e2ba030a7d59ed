// Stand-in for the Google Maps SDK for Android (play-services-maps): see com.google.android.gms.maps.GoogleMap.
// android-maps-utils' MarkerManager names this type (it adds such markers like any other); the app makes none.
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
}
