/*
 * Stand-in for the Places SDK's Autocomplete (replaces com.google.android.libraries.places:places): builds the
 * Intent of the place search screen (AutocompleteActivity) and reads the Place or Status from its result.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {
    static final String EXTRA_QUERY = "places.query";
    static final String EXTRA_FIELDS = "places.fields";
    static final String EXTRA_BOUNDS = "places.bounds";
    static final String EXTRA_PLACE = "places.place";
    static final String EXTRA_STATUS = "places.status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {
        private final List<Place.Field> fields;
        private String initialQuery;
        private RectangularBounds locationBias;

        /**
         * The mode is ignored, so FULLSCREEN and OVERLAY give the same screen, while the real
         * builder shows a full-screen or an overlay search.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.fields = fields;
        }

        public IntentBuilder setInitialQuery(String query) {
            initialQuery = query;
            return this;
        }

        public IntentBuilder setLocationBias(RectangularBounds bounds) {
            locationBias = bounds;
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) fieldNames.add(field.name());
            Intent intent = new Intent(context, AutocompleteActivity.class)
                    .putExtra(EXTRA_QUERY, initialQuery)
                    .putStringArrayListExtra(EXTRA_FIELDS, fieldNames);
            if (locationBias != null) {
                intent.putExtra(EXTRA_BOUNDS, new double[] {
                        locationBias.getSouthwest().latitude, locationBias.getSouthwest().longitude,
                        locationBias.getNortheast().latitude, locationBias.getNortheast().longitude});
            }
            return intent;
        }
    }
}
