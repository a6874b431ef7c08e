/*
 * Stand-in for the Places SDK's AddressComponent (replaces com.google.android.libraries.places:places): one
 * part of an address, such as the street ("route") or the postal code ("postal_code").
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponent {
    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}
