/*
 * Stand-in for play-services-maps' Polygon (replaces com.google.android.gms:play-services-maps): an area
 * that a GoogleMap holds and draws.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final Marker.Owner map;
    private final List<LatLng> points;
    /**
     * Points and fill colour are fixed at creation here, unlike the real Polygon, which has
     * setters such as setPoints and setFillColor.
     */
    private final int fillColor;

    public Polygon(Marker.Owner map, PolygonOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        map.remove(this);
    }
}
