/*
 * Stand-in for play-services-maps' OnMapReadyCallback (replaces com.google.android.gms:play-services-maps).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
