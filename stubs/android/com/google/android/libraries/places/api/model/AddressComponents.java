/*
 * Stand-in for the Places SDK's AddressComponents (replaces com.google.android.libraries.places:places).
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponents {
    private final List<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public static AddressComponents newInstance(List<AddressComponent> components) {
        return new AddressComponents(components);
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
