// Stand-in for the Google Maps SDK for Android (play-services-maps): see com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** A circle on the map (radius in metres); the stand-in keeps it but draws only the map and the markers. */
public class Circle {
    /**
     * Each setter stores its value and runs the map's redraw; remove hands the circle back to
     * GoogleMap. The SDK's Circle has no public constructor and comes only from
     * GoogleMap.addCircle.
     */
    private final Runnable changed;
    private final Consumer<Circle> removal;
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private boolean visible;
    private float zIndex;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options, Runnable changed, Consumer<Circle> removal) {
        this.changed = changed;
        this.removal = removal;
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        visible = options.isVisible();
        zIndex = options.getZIndex();
    }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng center) { this.center = center; changed.run(); }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; changed.run(); }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; changed.run(); }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { strokeColor = color; changed.run(); }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float width) { strokeWidth = width; changed.run(); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed.run(); }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; changed.run(); }
    public void remove() { removal.accept(this); }
}
