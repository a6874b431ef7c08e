/*
 * Stand-in for play-services-maps' RoundCap (replaces com.google.android.gms:play-services-maps).
 */
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
