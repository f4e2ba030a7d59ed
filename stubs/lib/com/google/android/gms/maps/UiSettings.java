// Stand-in for the Google Maps SDK for Android (play-services-maps): the map's UI switches, kept as set (the
// stand-in draws no controls of its own).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compass = true;
    private boolean indoorLevelPicker = true;
    private boolean myLocationButton = true;
    private boolean zoomControls;
    private boolean mapToolbar = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }
    public boolean isIndoorLevelPickerEnabled() { return indoorLevelPicker; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
}
