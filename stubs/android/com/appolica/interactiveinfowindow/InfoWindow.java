/*
 * Stand-in for interactive-info-window's InfoWindow (replaces com.appolica:interactive-info-window, which
 * no registry serves): a fragment to be shown over a marker, shifted by the marker specification.
 */
package com.appolica.interactiveinfowindow;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

public class InfoWindow {
    public static class MarkerSpecification {
        private final int offsetX;
        private final int offsetY;

        public MarkerSpecification(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }
    }

    private final Marker marker;
    private final MarkerSpecification markerSpec;
    private final Fragment windowFragment;

    public InfoWindow(Marker marker, MarkerSpecification markerSpec, Fragment windowFragment) {
        this.marker = marker;
        this.markerSpec = markerSpec;
        this.windowFragment = windowFragment;
    }

    public Marker getMarker() {
        return marker;
    }

    public MarkerSpecification getMarkerSpec() {
        return markerSpec;
    }

    public Fragment getWindowFragment() {
        return windowFragment;
    }
}
