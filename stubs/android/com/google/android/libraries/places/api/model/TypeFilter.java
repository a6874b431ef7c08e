/*
 * Stand-in for the Places SDK's TypeFilter (replaces com.google.android.libraries.places:places).
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    /**
     * Only ADDRESS exists here; the real enum also has GEOCODE, ESTABLISHMENT, REGIONS and CITIES.
     */
    ADDRESS
}
