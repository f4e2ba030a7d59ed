// Stand-in for the Google Maps SDK for Android (play-services-maps): the camera moves the app asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, w, h, d) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((current, w, h, d) -> CameraPosition.builder(current).target(target).build());
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((current, w, h, d) -> CameraPosition.builder(current).target(target).zoom(zoom).build());
    }

    /** Moves the camera target by the given screen pixels (positive x right, positive y down). */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((current, w, h, d) -> {
            Projection projection = new Projection(current, w, h, d);
            LatLng target = projection.fromScreenLocation(new android.graphics.Point(Math.round(w / 2f + xPixel), Math.round(h / 2f + yPixel)));
            return CameraPosition.builder(current).target(target).build();
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((current, w, h, d) -> CameraPosition.builder(current).zoom(current.zoom + amount).build());
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, w, h, d) -> CameraPosition.builder(current).zoom(zoom).build());
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the map less the padding on each
     * side (Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level).
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, w, h, d) -> {
            double west = Projection.worldX(bounds.southwest.longitude);
            double east = Projection.worldX(bounds.northeast.longitude);
            if (east < west) east += 1.0;
            double north = Projection.worldY(bounds.northeast.latitude);
            double south = Projection.worldY(bounds.southwest.latitude);
            double spanX = east - west;
            double spanY = south - north;
            double fitW = Math.max(1, w - 2 * padding) / (256.0 * d);
            double fitH = Math.max(1, h - 2 * padding) / (256.0 * d);
            double scale = Math.min(spanX > 0 ? fitW / spanX : Double.MAX_VALUE, spanY > 0 ? fitH / spanY : Double.MAX_VALUE);
            float zoom = (float) Math.min(GoogleMap.MAX_ZOOM, Math.max(GoogleMap.MIN_ZOOM, Math.log(scale) / Math.log(2)));
            LatLng centre = Projection.latLng((west + east) / 2, (north + south) / 2);
            return CameraPosition.builder(current).target(centre).zoom(zoom).build();
        });
    }
}
