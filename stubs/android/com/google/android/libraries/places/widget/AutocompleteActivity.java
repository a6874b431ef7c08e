/*
 * Stand-in for the Places SDK's AutocompleteActivity (replaces com.google.android.libraries.places:places).
 * The real screen asks the Places web service, which lies outside this machine; this one looks the typed
 * text up with the platform's android.location.Geocoder (within the location bias, if one was given)
 * when the keyboard's action is pressed. The first match comes back as RESULT_OK with a Place that holds
 * the fields that were asked for; no match leaves the screen open with an error on the text field; a
 * geocoder that cannot be reached gives RESULT_ERROR with a Status; Back gives RESULT_CANCELED.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText query = new EditText(this);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setText(getIntent().getStringExtra(Autocomplete.EXTRA_QUERY));
        query.setOnEditorActionListener((view, actionId, event) -> {
            search(query);
            return true;
        });
        setContentView(query);
    }

    private void search(EditText query) {
        List<Address> addresses;
        try {
            double[] bounds = getIntent().getDoubleArrayExtra(Autocomplete.EXTRA_BOUNDS);
            Geocoder geocoder = new Geocoder(this);
            String text = query.getText().toString();
            addresses = bounds == null ? geocoder.getFromLocationName(text, 1)
                    : geocoder.getFromLocationName(text, 1, bounds[0], bounds[1], bounds[2], bounds[3]);
        } catch (IOException e) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, new Status(Status.NETWORK_ERROR, e.getMessage())));
            finish();
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            query.setError("Kein Treffer");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, toPlace(addresses.get(0))));
        finish();
    }

    private Place toPlace(Address address) {
        List<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        if (fields == null) fields = Collections.emptyList();
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        Place.Builder place = Place.builder();
        if (address.hasLatitude() && address.hasLongitude()) {
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            // The id is made from the coordinates as geo:latitude,longitude and is not a place id
            // the real fetchPlace would know; an Address without coordinates gives a Place with no
            // id and no LatLng.
            if (fields.contains(Place.Field.ID.name())) place.setId("geo:" + latLng.latitude + "," + latLng.longitude);
            if (fields.contains(Place.Field.LAT_LNG.name())) place.setLatLng(latLng);
        }
        if (fields.contains(Place.Field.NAME.name())) place.setName(address.getFeatureName() != null ? address.getFeatureName() : line);
        if (fields.contains(Place.Field.ADDRESS.name())) place.setAddress(line);
        // Each component gets exactly one type and only these five kinds can appear, whereas the
        // real service returns more kinds and often several types per component, such as locality
        // together with political.
        if (fields.contains(Place.Field.ADDRESS_COMPONENTS.name())) {
            List<AddressComponent> components = new ArrayList<>();
            addComponent(components, address.getThoroughfare(), "route");
            addComponent(components, address.getSubThoroughfare(), "street_number");
            addComponent(components, address.getPostalCode(), "postal_code");
            addComponent(components, address.getLocality(), "locality");
            addComponent(components, address.getCountryName(), "country");
            place.setAddressComponents(AddressComponents.newInstance(components));
        }
        return place.build();
    }

    private static void addComponent(List<AddressComponent> components, String name, String type) {
        if (name != null) components.add(new AddressComponent(name, Collections.singletonList(type)));
    }
}
