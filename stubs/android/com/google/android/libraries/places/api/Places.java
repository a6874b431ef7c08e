/*
 * Stand-in for the Places SDK's Places (replaces com.google.android.libraries.places:places, served only in
 * versions far newer than this app): set up once with an API key, then hands out clients.
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
     * A client of the Places web service. That service lies outside this machine: this one looks the typed text up
     * with the platform's android.location.Geocoder, as the autocomplete screen does. A prediction's place id holds
     * its coordinates ("geo:lat,lng"), which fetchPlace gives back; a geocoder that cannot be reached fails the
     * request with a network error.
     */
    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) throw new IllegalStateException("Places must be initialized first");
        Geocoder geocoder = new Geocoder(context);
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                // The geocoder lookup runs on the calling thread and the task is already finished
                // when returned, unlike the real client, which works in the background.
                List<AutocompletePrediction> predictions = new ArrayList<>();
                try {
                    for (Address address : geocoder.getFromLocationName(request.getQuery(), 5)) {
                        boolean inCountry = request.getCountry() == null || address.getCountryCode() == null
                                || request.getCountry().equalsIgnoreCase(address.getCountryCode());
                        if (!inCountry || !address.hasLatitude() || !address.hasLongitude()) continue;
                        String street = address.getThoroughfare() == null ? address.getAddressLine(0)
                                : join(address.getThoroughfare(), address.getSubThoroughfare());
                        predictions.add(new AutocompletePrediction("geo:" + address.getLatitude() + "," + address.getLongitude(),
                                street, join(address.getPostalCode(), address.getLocality())));
                    }
                } catch (IOException e) {
                    return Tasks.forException(unreachable());
                }
                return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                String id = request.getPlaceId();
                String[] latLng = id.startsWith("geo:") ? id.substring(4).split(",") : new String[0];
                if (latLng.length != 2) return Tasks.forException(new IllegalArgumentException("Unknown place " + id));
                Place.Builder place = Place.builder();
                // Only ID and LAT_LNG are filled in; any other field asked for stays unset, while
                // the real service fills every field requested.
                if (request.getPlaceFields().contains(Place.Field.ID)) place.setId(id);
                if (request.getPlaceFields().contains(Place.Field.LAT_LNG)) {
                    place.setLatLng(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
                }
                return Tasks.forResult(FetchPlaceResponse.newInstance(place.build()));
            }
        };
    }

    private static String join(String first, String second) {
        return first == null ? (second == null ? "" : second) : second == null ? first : first + " " + second;
    }

    private static ApiException unreachable() {
        return new ApiException(new Status(Status.NETWORK_ERROR, "The Places service cannot be reached"));
    }
}
