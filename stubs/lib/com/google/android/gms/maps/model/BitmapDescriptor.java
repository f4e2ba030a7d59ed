// Stand-in for the Google Maps SDK for Android (play-services-maps): see com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** A marker icon: a bitmap, or a drawable resource (a picture, vector or shape) drawn when the map needs it. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The icon as drawn: a null descriptor or the default marker is a 24 dp dot of the marker's hue. */
    public static Bitmap bitmapOf(BitmapDescriptor descriptor, Context context) {
        if (descriptor != null && descriptor.bitmap != null) return descriptor.bitmap;
        float density = context.getResources().getDisplayMetrics().density;
        if (descriptor != null && descriptor.resourceId != 0) {
            Drawable drawable = context.getResources().getDrawable(descriptor.resourceId, context.getTheme());
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(24 * density);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(24 * density);
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(out));
            return out;
        }
        int size = Math.round(24 * density);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        out.eraseColor(Color.HSVToColor(new float[] {descriptor == null ? 0f : descriptor.hue, 1f, 1f}));
        return out;
    }
}
