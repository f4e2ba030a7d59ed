// Stand-in for the Google Maps SDK for Android (play-services-maps): the real MapView draws and hands over its
// map only through the Google Play services app, a host these machines lack. This one hands its GoogleMap to
// getMapAsync's callback on the main looper, draws a plain background and the markers' icons (no tiles), and
// passes a tap (touch down and up within a small slop) on a marker's icon to the map's marker-click listener; a
// drag moves the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap(this);
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }
    public void onLowMemory() { }
    public void onSaveInstanceState(Bundle outState) { }

    /** The map's size: the view's, or the screen's while the view is not laid out yet. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE8, 0xE0));
        if (map == null) return;
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            if (!marker.isVisible()) continue;
            Bitmap icon = BitmapDescriptor.bitmapOf(marker.icon(), getContext());
            Rect bounds = map.iconBounds(marker, projection);
            paint.setAlpha(Math.round(255 * marker.getAlpha()));
            canvas.drawBitmap(icon, null, bounds, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float slop = 8 * density();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(event.getX() - downX) >= slop || Math.abs(event.getY() - downY) >= slop;
                if (dragging && map != null) map.drag(event.getX() - lastX, event.getY() - lastY, false);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                dragging |= Math.abs(event.getX() - downX) >= slop || Math.abs(event.getY() - downY) >= slop;
                if (map != null && dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY, true);
                } else if (map != null) {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
