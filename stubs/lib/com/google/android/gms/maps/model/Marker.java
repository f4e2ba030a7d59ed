// Stand-in for the Google Maps SDK for Android (play-services-maps): see com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** A marker on the map; each change redraws the map, remove() takes it off. */
public class Marker {
    private static int nextId;

    private final String id = "m" + nextId++;
    private final Runnable changed;
    private final Consumer<Marker> removal;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean visible;
    private boolean draggable;
    private boolean flat;
    private float rotation;
    private float alpha;
    private float zIndex;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, Runnable changed, Consumer<Marker> removal) {
        if (options.getPosition() == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.changed = changed;
        this.removal = removal;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        visible = options.isVisible();
        draggable = options.isDraggable();
        flat = options.isFlat();
        rotation = options.getRotation();
        alpha = options.getAlpha();
        // The options' info-window anchor is not copied, so this marker keeps none, while the real
        // Marker takes it from MarkerOptions.
        zIndex = options.getZIndex();
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
        changed.run();
    }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; changed.run(); }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; changed.run(); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed.run(); }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; changed.run(); }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; changed.run(); }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; changed.run(); }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    /**
     * Only sets the flag that isInfoWindowShown reads and draws no window, whereas the real Marker
     * shows its info window on the map.
     */
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void remove() { removal.accept(this); }

    /** The icon as set (null: the default marker); read by the stand-in map to draw and hit-test. */
    public BitmapDescriptor icon() { return icon; }
    /**
     * These anchor getters, like icon(), have no counterpart in the real Marker, which offers
     * setAnchor but no getter.
     */
    public float anchorU() { return anchorU; }
    public float anchorV() { return anchorV; }
}
