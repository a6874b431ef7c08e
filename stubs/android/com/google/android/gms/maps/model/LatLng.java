/*
 * Stand-in for play-services-maps' LatLng (replaces com.google.android.gms:play-services-maps): a point
 * in degrees; latitude is clamped to [-90, 90], longitude wrapped to [-180, 180).
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = longitude >= -180.0 && longitude < 180.0
                ? longitude : ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng
                && Double.compare(latitude, ((LatLng) other).latitude) == 0
                && Double.compare(longitude, ((LatLng) other).longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
