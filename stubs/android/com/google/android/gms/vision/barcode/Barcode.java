/*
 * Stand-in for play-services-vision's Barcode (replaces com.google.android.gms:play-services-vision): a
 * decoded barcode, its text and what kind of value that text is.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;

    public static final int TEXT = 7;
    public static final int URL = 8;
    public static final int GEO = 10;

    public static class GeoPoint {
        public double lat;
        public double lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    public String rawValue;
    public String displayValue;
    public int valueFormat;
    public GeoPoint geoPoint;

    public Barcode(String rawValue, String displayValue, int valueFormat, GeoPoint geoPoint) {
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.valueFormat = valueFormat;
        this.geoPoint = geoPoint;
    }
}
