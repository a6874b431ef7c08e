/*
 * Stand-in for the Places SDK's FetchPlaceRequest (replaces com.google.android.libraries.places:places). The
 * Places service cannot be reached (see Places.createClient), so nothing reads what a request asks for.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {
    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder();
    }

    public static final class Builder {
        public FetchPlaceRequest build() {
            return new FetchPlaceRequest();
        }
    }
}
