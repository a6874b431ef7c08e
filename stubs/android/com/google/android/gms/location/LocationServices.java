/*
 * Stand-in for play-services-location's LocationServices (replaces com.google.android.gms:play-services-location).
 * Locations come from the platform's android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api<Void> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi =
            client -> lastKnownLocation(client.getContext());

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /** The newest last known fix of the enabled providers, or null when none has one. */
    static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }
}
