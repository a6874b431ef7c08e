/*
 * Stand-in for play-services-maps' BitmapDescriptor (replaces com.google.android.gms:play-services-maps):
 * a marker image, given as a bitmap or as a drawable resource that is loaded when it is drawn.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image; a resource is decoded on first use, null when it is not a bitmap. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0) bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        return bitmap;
    }
}
