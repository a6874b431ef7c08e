/*
 * Stand-in for play-services-maps' MapsInitializer (replaces com.google.android.gms:play-services-maps):
 * the maps stand-in needs no set-up, so it always reports success.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        // Always reports success and checks nothing on the device.
        return ConnectionResult.SUCCESS;
    }
}
