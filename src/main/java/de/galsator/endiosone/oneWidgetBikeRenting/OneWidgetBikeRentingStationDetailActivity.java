/*
 * Shows one bike station: a map centred on the station with a marker, a list of bikes, and the
 * distance from the user in the action-bar title. onCreate reads the station id, coordinates and
 * type from the intent, registers this activity as listener on the shared helper and starts a
 * chain of requests. onRequestedBikeListReady fills mDataset with requested bikes at this station
 * and then asks for all bikes at the station, whose callback appends the matching available ones.
 * If neither step adds a bike, an empty hint is shown and the activity finishes after a short
 * delay. mDataset is shared by all callbacks and the adapter, and every change to it is followed
 * by an adapter notification on the UI thread.
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.foundation.views.OneButton;
import de.galsator.endiosone.foundation.views.OneTextView;
import de.galsator.endiosone.foundation.views.OneToolbar;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingStappyCoreStationDetailsAdapter;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingIStappyContentItem;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingPermissionResultListener;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingBike;
import de.galsator.endiosone.oneWidgetBikeRenting.util.OneWidgetBikeRentingHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Receives helper results (bike lists, cancellations, countdowns), map readiness, API-client
 * connection events and permission results; each callback that touches views posts its work
 * through runOnUiThread.
 */
public class OneWidgetBikeRentingStationDetailActivity extends AppCompatActivity implements
        OneWidgetBikeRentingHelper.BikerentingGetAllBikesByStationListener, OneWidgetBikeRentingHelper.BikerentingGetRequestedBikesListener,
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        OneWidgetBikeRentingHelper.BikerentingCancelBookingListener, OneWidgetBikeRentingPermissionResultListener,
        OneWidgetBikeRentingHelper.CountdownFinishedListener

{
    private static final String TAG = OneWidgetBikeRentingStationDetailActivity.class.getSimpleName();
    /**
     * Only selects the delay before finishing on an empty list: LENGTH_SHORT maps to SHORT_DELAY
     * (2000 ms), LENGTH_LONG to LONG_DELAY (3500 ms).
     */
    private static int TOAST_LENGTH = Toast.LENGTH_SHORT;
    private static final int SHORT_DELAY = 2000; // 2 seconds
    private static final int LONG_DELAY = 3500; // 3.5 seconds

    private RecyclerView recyclerView;
    /**
     * Filled in place by the bike callbacks and handed to the adapter in initRecyclerView, so
     * items are added, cleared or removed on this same list object.
     */
    private ArrayList<OneWidgetBikeRentingIStappyContentItem> mDataset = new ArrayList<>();
    private OneWidgetBikeRentingStappyCoreStationDetailsAdapter mAdapter;
    private OneTextView emptyListView;

    private OneToolbar mToolbar;
    private OneButton routeButton;

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Starts as the default position from resources and is replaced only when the fused provider
     * returns a non-null last location.
     */
    private Location mLastLocation;
    private Double defaultLat, defaultLong;
    private LatLng stationLatlng = null;

    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Chooses the marker icon, the bike-group filter and the station-type label; stays true when
     * the intent has no "station_type" extra.
     */
    private boolean isKonrad = true;
    private long stationId = -1;
    protected String stationName;

    /**
     * Set to false as soon as either bike callback adds an entry and never set back to true, so
     * the empty hint appears only if both found nothing.
     */
    private boolean bikeEmpty = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_widget_bike_renting_activity_station_detail);

        routeButton = findViewById(R.id.route_button);
        recyclerView = findViewById(R.id.recyclerView);
        emptyListView = findViewById(R.id.emptyListView);
        mToolbar = findViewById(R.id.toolbar);

        // map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, which places the marker and starts the distance
        // lookup.
        mapFragment.getMapAsync(this);

        // Connecting leads to onConnected, which asks for location permission if neither fine nor
        // coarse is granted.
        buildGoogleApiClient();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

        // The resource strings must hold plain numbers; Double.parseDouble throws
        // NumberFormatException otherwise.
        defaultLat = Double.parseDouble(getString(R.string.default_latitude));
        defaultLong = Double.parseDouble(getString(R.string.default_longitude));

        // Use default position as a "dummy" mLastLocation for the distance calculation if we don't have the permission
        // from the user yet for getting the current location
        mLastLocation = new Location("");
        mLastLocation.setLatitude(defaultLat);
        mLastLocation.setLongitude(defaultLong);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        Intent mintent = getIntent();
        stationId = mintent.getLongExtra("stationId", -1);
        stationName = "Station " + stationId;
        // Missing extras yield the coordinates (-1, -1) rather than null, so the null check in
        // onMapReady passes whenever onCreate has run.
        stationLatlng = new LatLng(mintent.getDoubleExtra("station_latitude", -1), mintent.getDoubleExtra("station_longitude", -1));

        UtilsComponent.INSTANCE.getLogger().d(TAG, "stationLatlng " +  stationLatlng);
        isKonrad = mintent.getBooleanExtra("station_type", true);

        // Listeners are registered before the first request is issued so its result reaches this
        // activity.
        OneWidgetBikeRentingHelper.sharedInstance().setStationBikeListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().setGetRequestedBikesListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().setCancelBookingListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().setCountdownFinishedListener(this);
        // Starts the chain getAllRequestedBikes → onRequestedBikeListReady → getAllBikesByStation
        // → onStationBikeListReady.
        OneWidgetBikeRentingHelper.sharedInstance().getAllRequestedBikes(this.getApplicationContext(), isKonrad);

        setupActionBar();
        initRecyclerView();

        // Hands the station coordinates to the route screen as "key_latitude" and "key_longitude".
        routeButton.setOnClickListener(l -> {
            Intent routeIntent = new Intent(this, OneWidgetBikeRentingMapRouteActivity.class);
            routeIntent.putExtra("key_latitude", stationLatlng.latitude);
            routeIntent.putExtra("key_longitude", stationLatlng.longitude);
            startActivity(routeIntent);
        });
    }

    /**
     * Enables the My Location layer if a location permission has been granted, otherwise requests it.
     */
    @SuppressLint("MissingPermission")
    protected void setMyLocationEnabled(boolean enabled) {
        // Permission is requested only when both fine and coarse are missing; request code 96 is
        // matched again in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    96);
        } else if (mMap != null) {
            mMap.setMyLocationEnabled(enabled);

            // The last known location can be null; in that case the title keeps just the station
            // name.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, location -> {
                        if (location != null) {
                            mLastLocation = location;

                            // distanceBetween writes the distance in metres into results[0]
                            // (results[1] receives the initial bearing); for 2500 m the text
                            // becomes "2.5 km", and because "##.##" has no required integer digit,
                            // 860 m gives ".86 km".
                            float[] results = new float[2];
                            Location.distanceBetween(stationLatlng.latitude, stationLatlng.longitude,
                                    mLastLocation.getLatitude(), mLastLocation.getLongitude(), results);

                            // Set distance text in Actionbar
                            String distanceTxt = new DecimalFormat("##.##").format(results[0] / 1000) + " km";
                            setDistance(distanceTxt);
                        }
                    });
        }
    }

    /**
     * Produces titles such as "Station 42 - 2.5 km"; without an action bar nothing changes.
     */
    private void setDistance(String distanceString) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(stationName + " - " + distanceString);
        }
    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(stationName);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, but the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for connection success and failure and adds the location API.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "Map available");
        mMap = googleMap;
        // The built-in my-location button is hidden; the camera jumps straight to the station at
        // zoom level 15.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        if (stationLatlng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stationLatlng, 15));
            // The marker icon follows isKonrad; afterwards setMyLocationEnabled either computes
            // the distance or requests permission.
            if (isKonrad)
                mMap.addMarker(new MarkerOptions().position(stationLatlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_fahrradmietsystem_pin_konrad_available)));
            else
                mMap.addMarker(new MarkerOptions().position(stationLatlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_fahrradmietsystem_pin_tink_available)));

            // Try set current location for distance calculation
            setMyLocationEnabled(true);
        }
    }

    private void initRecyclerView() {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "initRecyclerView");
        // Declares that item changes never alter the RecyclerView's own size, which lets it skip
        // relayouts.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager lmm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lmm);

        mAdapter = new OneWidgetBikeRentingStappyCoreStationDetailsAdapter(this, mDataset);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onStationBikeListReady(ArrayList<OneWidgetBikeRentingBike> bikes) {
        // Appends to the requested bikes already in mDataset without clearing; a bike is kept only
        // if its state is "available", its system is "BC" and its group contains the station type
        // ("Konrad" or "TINK").
        for (OneWidgetBikeRentingBike bike : bikes) {
            UtilsComponent.INSTANCE.getLogger().d(TAG, "Bike number " + bike.getBikeId() + " is: " + bike.getState() + " system: " + bike.getSystem());
            // The type label is set on every bike passed in, including those the filter then
            // drops.
            bike.setStationType(isKonrad ? "Konrad" : "TINK");
            if (isKonrad) {
                // Display only Konrad bikes for Konrad stations
                if (bike.getState().equals("available") && bike.getSystem().equals("BC") && bike.getBikeGroup().contains("Konrad")) {
                    mDataset.add(bike);
                    bikeEmpty = false;
                }
            } else {
                // Display only TINK bikes for TINK stations
                if (bike.getState().equals("available") && bike.getSystem().equals("BC") && bike.getBikeGroup().contains("TINK")) {
                    mDataset.add(bike);
                    bikeEmpty = false;
                }
            }
        }

        // Views may only be changed on the UI thread, so the notification and visibility switch
        // are posted there.
        runOnUiThread(() -> {
            mAdapter.notifyDataSetChanged();
            if (bikeEmpty) {
                emptyListView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                // Show the empty hint briefly and then finish activity
                Handler mHandler = new Handler();

                // Created inside the UI-thread block, so the Handler uses the main looper; with
                // the current TOAST_LENGTH the activity finishes after 2000 ms.
                mHandler.postDelayed(() -> finish(), TOAST_LENGTH == Toast.LENGTH_LONG ? LONG_DELAY : SHORT_DELAY);
            } else {
                emptyListView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a grant turns on the my-location layer but does
        // not fetch a location or update the distance, and any exception from enabling the layer
        // is swallowed.
        if (requestCode == 96) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mMap != null) {
                    try {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            mMap.setMyLocationEnabled(true);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    @Override
    public void onRequestedBikeListReady(ArrayList<OneWidgetBikeRentingBike> allBikes) {

        // Clearing first keeps a repeated callback from duplicating entries.
        mDataset.clear();
        // sort alphabetically based on bike id
        Collections.sort(allBikes, new Comparator<OneWidgetBikeRentingBike>() {

            @Override
            public int compare(OneWidgetBikeRentingBike lhs, OneWidgetBikeRentingBike rhs) {
                // Compares ids as strings, so 10 sorts before 9 because "10" < "9".
                return Long.toString(lhs.getBikeId()).compareTo(Long.toString(rhs.getBikeId()));
            }
        });

        for (OneWidgetBikeRentingBike r : allBikes) {
            // Keeps only bikes whose station id equals this activity's stationId, which is -1 when
            // the extra was missing.
            if (r.getStationId() == stationId) {
                 UtilsComponent.INSTANCE.getLogger().d(TAG, "bikeid: " +r.getBikeId());
                 mDataset.add(r);
                 bikeEmpty = false;
            }
        }
        // The second request is issued only after the requested bikes are in mDataset, so
        // onStationBikeListReady appends behind them.
        OneWidgetBikeRentingHelper.sharedInstance().getAllBikesByStation(this.getApplicationContext(), String.valueOf(stationId));

        runOnUiThread(() -> mAdapter.notifyDataSetChanged());
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Repeats the permission request from setMyLocationEnabled with the same code 96; with
        // permission granted it only logs.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    96);

            UtilsComponent.INSTANCE.getLogger().i(TAG, "onConnected no permission");
        } else {
            UtilsComponent.INSTANCE.getLogger().i(TAG, "onConnected has permission. Request location");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        UtilsComponent.INSTANCE.getLogger().i(TAG, "Connection suspended");
        // Reconnects immediately after any suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        UtilsComponent.INSTANCE.getLogger().i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
    }

    /**
     * Does nothing on failure; on success it removes the cancelled bike from the visible list.
     */
    @Override
    public void onCancelBooking(boolean success, long bikeid) {
        if (success) {
            runOnUiThread(() -> {
                // Find and remove bike, so the list is updated
                int position = -1;
                // Scans the whole list, so with duplicate ids the last match wins; every item is
                // cast to OneWidgetBikeRentingBike, and any other type would throw
                // ClassCastException.
                for (int i = 0; i < mDataset.size(); i++) {
                    if (((OneWidgetBikeRentingBike) mDataset.get(i)).getBikeId() == bikeid) {
                        position = i;
                    }
                }
                if (position != -1) {
                    mDataset.remove(position);
                    // notifyItemRemoved updates only the removed row instead of rebinding the
                    // whole list.
                    mAdapter.notifyItemRemoved(position);
                }
            });
        }
    }

    @Override
    public void onCountdownFinished(boolean proceed) {
        UtilsComponent.INSTANCE.getLogger().d(TAG,"countdown finished in Detail");
        // Rebinds every row, since the finished countdown may change any visible item.
        runOnUiThread(() -> mAdapter.notifyDataSetChanged());
    }
}
