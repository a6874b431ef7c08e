/*
 * Stand-in for play-services-maps' Cap (replaces com.google.android.gms:play-services-maps): how a
 * polyline's end is drawn.
 */
package com.google.android.gms.maps.model;

public class Cap {
}
