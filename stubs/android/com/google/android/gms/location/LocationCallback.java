/*
 * Stand-in for play-services-location's LocationCallback (replaces com.google.android.gms:play-services-location).
 */
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
