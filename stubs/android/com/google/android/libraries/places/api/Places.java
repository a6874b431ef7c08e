/*
 * Stand-in for the Places SDK's Places (replaces com.google.android.libraries.places:places, served only in
 * versions far newer than this app): set up once with an API key, then hands out clients.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    /**
     * A client of the Places web service. That service lies outside this machine: every request fails
     * with a network error, as it does offline.
     */
    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) throw new IllegalStateException("Places must be initialized first");
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                return Tasks.forException(unreachable());
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                return Tasks.forException(unreachable());
            }
        };
    }

    private static ApiException unreachable() {
        return new ApiException(new Status(Status.NETWORK_ERROR, "The Places service cannot be reached"));
    }
}
