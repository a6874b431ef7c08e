/*
 * Stand-in for play-services-maps' UiSettings (replaces com.google.android.gms:play-services-maps): which
 * controls the map offers.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * These flags are only stored; no button or toolbar is ever shown.
     */
    private boolean myLocationButtonEnabled = true;
    private boolean mapToolbarEnabled = true;

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
