// Stand-in for the Google Maps SDK for Android (play-services-maps), whose map is drawn and handed over only by
// the Google Play services app, a host these machines lack. It keeps the markers, circles, camera, style and
// listeners, works out its Projection from the camera and its MapView's size (Web Mercator), moves the camera
// on moveCamera/animateCamera (at once; the camera-idle listener and the animation's callback follow on the main
// looper), and hands a tap on a marker's icon to the marker-click listener. No tiles are drawn.
// Members: those the app and android-maps-utils (ClusterManager, MarkerManager, DefaultClusterRenderer) call.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnInfoWindowLongClickListener { void onInfoWindowLongClick(Marker marker); }
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private MapStyleOptions style;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::changed, m -> { markers.remove(m); changed(); });
        markers.add(marker);
        changed();
        return marker;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, this::changed, c -> { circles.remove(c); changed(); });
        circles.add(circle);
        changed();
        return circle;
    }

    public final void clear() {
        markers.clear();
        circles.clear();
        changed();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight(), view.density());
    }

    public final void moveCamera(CameraUpdate update) {
        move(update, null);
    }

    public final void animateCamera(CameraUpdate update) {
        move(update, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, callback);
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update, callback);
    }

    private void move(CameraUpdate update, CancelableCallback callback) {
        apply(update);
        handler.post(() -> {
            if (callback != null) callback.onFinish();
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    /** A drag: the camera follows the finger; the camera-idle listener hears of it when the finger lifts. */
    final void drag(float dx, float dy, boolean lifted) {
        if (lifted) move(CameraUpdateFactory.scrollBy(-dx, -dy), null); else apply(CameraUpdateFactory.scrollBy(-dx, -dy));
    }

    private void apply(CameraUpdate update) {
        CameraPosition next = update.move.apply(camera, view.mapWidth(), view.mapHeight(), view.density());
        float zoom = Math.min(MAX_ZOOM, Math.max(MIN_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        changed();
    }

    public final boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdleListener = listener; }
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }
    public final void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) { infoWindowLongClickListener = listener; }
    public final void setOnMarkerDragListener(OnMarkerDragListener listener) { markerDragListener = listener; }
    public final void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    private void changed() {
        view.invalidate();
    }

    /** The visible marker drawn on top whose icon covers the point, or null. */
    final Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            android.graphics.Rect bounds = iconBounds(marker, projection);
            if (bounds.contains((int) x, (int) y) && (hit == null || marker.getZIndex() >= hit.getZIndex())) hit = marker;
        }
        return hit;
    }

    /** Where a marker's icon is drawn: its anchor point sits on the marker's position. */
    final android.graphics.Rect iconBounds(Marker marker, Projection projection) {
        android.graphics.Point p = projection.toScreenLocation(marker.getPosition());
        android.graphics.Bitmap icon = BitmapDescriptor.bitmapOf(marker.icon(), view.getContext());
        int left = Math.round(p.x - marker.anchorU() * icon.getWidth());
        int top = Math.round(p.y - marker.anchorV() * icon.getHeight());
        return new android.graphics.Rect(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    /** A tap: a marker under it goes to the marker-click listener (unless that consumes it, the camera centres on the marker and its info window shows); else the map-click listener. */
    final void tap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker == null) {
            if (mapClickListener != null) mapClickListener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
            return;
        }
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }
}
