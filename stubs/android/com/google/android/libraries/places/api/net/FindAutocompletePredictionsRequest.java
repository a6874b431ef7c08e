/*
 * Stand-in for the Places SDK's FindAutocompletePredictionsRequest (replaces com.google.android.libraries.places:places).
 * The Places service cannot be reached (see Places.createClient), so nothing reads what a request asks for.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setQuery(String query) {
            return this;
        }

        public Builder setCountry(String country) {
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest();
        }
    }
}
