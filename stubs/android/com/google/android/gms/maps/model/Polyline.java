/*
 * Stand-in for play-services-maps' Polyline (replaces com.google.android.gms:play-services-maps): a line
 * that a GoogleMap holds and draws.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final Marker.Owner map;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean roundCap;
    private final boolean roundJoint;

    public Polyline(Marker.Owner map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        // The stub keeps only whether the end cap is a RoundCap; the real Polyline keeps its start
        // and end caps as Cap objects.
        roundCap = options.getEndCap() instanceof RoundCap;
        roundJoint = options.getJointType() == JointType.ROUND;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean hasRoundCap() {
        return roundCap;
    }

    public boolean hasRoundJoint() {
        return roundJoint;
    }

    public void remove() {
        map.remove(this);
    }
}
