/*
 * Stand-in for the Places SDK's AutocompleteActivityMode (replaces com.google.android.libraries.places:places).
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
