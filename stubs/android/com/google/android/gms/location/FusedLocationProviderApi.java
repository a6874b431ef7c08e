/*
 * Stand-in for play-services-location's FusedLocationProviderApi (replaces com.google.android.gms:play-services-location).
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Declares only getLastLocation, while the library's interface also declares location update
 * requests.
 */
public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
