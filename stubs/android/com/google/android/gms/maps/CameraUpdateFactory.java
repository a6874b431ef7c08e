/*
 * Stand-in for play-services-maps' CameraUpdateFactory (replaces com.google.android.gms:play-services-maps).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition camera) {
        return new CameraUpdate(map -> camera);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(target, zoom, 0f, 0f));
    }

    /** Centres the bounds and takes the largest zoom at which they fit into the map, less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int[] size = map.viewSize();
            if (size[0] == 0 || size[1] == 0) {
                throw new IllegalStateException("newLatLngBounds(LatLngBounds, int): the map has no size yet");
            }
            double world = Projection.worldSize(map.density(), 0f);
            double spanX = Projection.x(bounds.northeast, world) - Projection.x(bounds.southwest, world);
            if (spanX < 0) spanX += world;
            double spanY = Projection.y(bounds.southwest, world) - Projection.y(bounds.northeast, world);
            // padding that leaves no room zooms out as far as the map goes
            double scale = Math.min(Math.max(1.0, size[0] - 2.0 * padding) / spanX, Math.max(1.0, size[1] - 2.0 * padding) / spanY);
            float zoom = (float) (Math.log(scale) / Math.log(2));
            return new CameraPosition(bounds.getCenter(), zoom, 0f, 0f);
        });
    }
}
