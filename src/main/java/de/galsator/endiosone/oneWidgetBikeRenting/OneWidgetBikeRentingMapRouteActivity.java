/*
 * Shows a station marker on a map. When the location permission is granted and a last known
 * position exists, it also draws a straight line from that position to the station. The station
 * comes from the intent in onCreate, the map arrives asynchronously in onMapReady, and the user's
 * position arrives later in a success callback; each step builds on the state the previous one
 * left.
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;

import de.galsator.endiosone.foundation.views.OneToolbar;

/**
 * The way from the user's position to a station (extras "key_latitude", "key_longitude"), drawn on a map.
 */
public class OneWidgetBikeRentingMapRouteActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Camera zoom on the station, used until the user's position is known.
     */
    private static final int STATION_ZOOM = 15;
    /**
     * Padding, in pixels, around both points when the camera frames the route.
     */
    private static final int ROUTE_PADDING = 100;

    private LatLng station;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_widget_bike_renting_activity_map_route);
        OneToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.bike_renting_route);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra yields 0 for that coordinate.
        station = new LatLng(getIntent().getDoubleExtra("key_latitude", 0), getIntent().getDoubleExtra("key_longitude", 0));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    /**
     * The lint check is suppressed because the permission is checked by hand below, before
     * setMyLocationEnabled and the location query.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap map) {
        map.addMarker(new MarkerOptions().position(station)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_fahrradmietsystem_pin_konrad_available)));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(station, STATION_ZOOM));
        // Without the location permission only the station is shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        // The listener is activity-scoped, so Play services drop it when the activity stops. The
        // last location is null when the device has no recent fix.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
            if (location == null) {
                return;
            }
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            // A direct line between the two points, 8 pixels wide, not a road route.
            map.addPolyline(new PolylineOptions().addAll(Arrays.asList(position, station)).width(8f).color(Color.BLUE));
            // Replaces the station zoom with a view that fits both points.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(position).include(station).build(), ROUTE_PADDING));
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
