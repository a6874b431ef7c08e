/*
 * Stand-in for the Places SDK's AutocompleteSessionToken (replaces com.google.android.libraries.places:places):
 * ties the requests of one search together.
 */
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
