/*
 * Base for map fragments that keeps a last-known location and moves the map camera to it. onCreate
 * seeds mLastLocation from the default latitude and longitude string resources and creates the
 * fused location client. onStart builds the LocationRequest and connects mGoogleApiClient if a
 * subclass has built it through buildGoogleApiClient; onDetach disconnects it and drops mMap.
 * Location work runs only while mMap is set and the permissions are held; otherwise both paths
 * request them with code 96, and a grant coming back to onRequestPermissionsResult calls
 * enableMyLocation. Subclasses decide through cameraShouldFollowCurrentLocation whether updates
 * move the camera.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.oneWidgetBikeRenting.R;

/**
 * Smart abstraction of a map resource:<br>
 * - Specify map behaviour<br>
 * - Handle client connection<br>
 * - Generate permission requests<br>
 * - Location updates<br>
 * - setting custom location<br>
 * - ...<br>
 */
@SuppressLint("RestrictedApi")
@SuppressWarnings("MissingPermission")
public abstract class OneWidgetBikeRentingMapSmartFragment extends OneWidgetBikeRentingAbstractSmartFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener {

    private final String TAG = "MapSmartFragment";

    public static final int UPDATE_INTERVAL_IN_SECONDS = 900;
    protected static final int FASTEST_INTERVAL_IN_SECONDS = 60;
    protected static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    protected static final int MILLISECONDS_PER_SECOND = 1000;
    /**
     * Intervals in milliseconds: UPDATE_INTERVAL is 1000 × 900 = 900000 (15 minutes) and
     * FASTEST_INTERVAL is 1000 × 60 = 60000 (one minute). Both are int products that fit before
     * widening to long.
     */
    protected static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
    protected static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;
    protected GoogleApiClient mGoogleApiClient;
    protected GoogleMap mMap;
    protected LocationRequest mLocationRequest;
    protected Location mLastLocation;
    protected FusedLocationProviderClient mFusedLocationClient;
    /**
     * Parsed in onCreate and used as fallback coordinates whenever no real location is known.
     */
    protected Double defaultLat;
    protected Double defaultLong;

    @Override
    public void onDetach() {
        // Disconnecting pairs with the connect in onStart. Nulling mMap makes onLocationChanged
        // and the last-location success listener return without touching the map.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        if (mMap != null) {
            mMap.setOnCameraIdleListener(null);
            mMap = null;
        }

        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start with balanced power accuracy, the 15-minute interval, the
        // one-minute fastest interval and a 10 m minimum displacement.
        mLocationRequest = LocationRequest.create();
        //set LocationAccuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        //set requestInterval
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        //set fastestRequestInterval
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        //set minimal required distance for resending location updates
        mLocationRequest.setSmallestDisplacement(10);

        // Connects only if a subclass called buildGoogleApiClient before this start.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Double.parseDouble throws NumberFormatException if these resources are not plain
        // numbers. The parsed values seed mLastLocation so a location exists before any fix
        // arrives.
        defaultLat = Double.parseDouble(getString(R.string.default_latitude));
        defaultLong = Double.parseDouble(getString(R.string.default_longitude));
        mLastLocation = new Location("");
        mLastLocation.setLatitude(defaultLat);
        mLastLocation.setLongitude(defaultLong);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        UtilsComponent.INSTANCE.getLogger().d(TAG,"onCreate -> Latitude: " + defaultLat + ", Longitude: " + defaultLong);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        UtilsComponent.INSTANCE.getLogger().i(TAG, "Connected!!!");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        UtilsComponent.INSTANCE.getLogger().i(TAG, "Connection failed: " + "ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        UtilsComponent.INSTANCE.getLogger().i(TAG, "Connection suspended");
        // Reconnects right away; the client is non-null here because these callbacks are
        // registered only by buildGoogleApiClient.
        mGoogleApiClient.connect();
    }

    /**
     * Registers this fragment for connection and failure callbacks and adds the LocationServices
     * API; it must run before onStart for the connect there to happen.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(requireActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Returns early when detached or after onDetach has cleared mMap.
        if (getActivity() == null || mMap == null)
            return;
        // Both fine and coarse permission must be granted. The position is then taken from
        // FusedLocationApi.getLastLocation rather than from the location parameter.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // init
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // Generate at least something with default data
            if (mLastLocation == null) {
                mLastLocation = new Location("");
                mLastLocation.setLatitude(defaultLat);
                mLastLocation.setLongitude(defaultLong);
            }

            LatLng myPos = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            // Moves the camera at zoom 16 only if the subclass returns true; returning false keeps
            // the camera still.
            if (cameraShouldFollowCurrentLocation())
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPos, 16));
        } else {
            // Request code 96 is the one onRequestPermissionsResult matches.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    96);
        }
    }

    /**
     * Replaces mLastLocation with a provider-less Location; this does not move the camera.
     */
    public void setLastLocation(Double latitude, Double longitude) {
        mLastLocation = new Location("");
        mLastLocation.setLatitude(latitude);
        mLastLocation.setLongitude(longitude);
    }

    public Location getLastLocation() {
        // Falls back to the default coordinates when nothing has set a location, so this never
        // returns null.
        if (mLastLocation == null) {
            UtilsComponent.INSTANCE.getLogger().i(TAG, "mLastLocation == null - hardcode it to the center of the city");
            mLastLocation = new Location("");
            mLastLocation.setLatitude(defaultLat);
            mLastLocation.setLongitude(defaultLong);
        }
        UtilsComponent.INSTANCE.getLogger().i(TAG, "mLastLocation != null " + mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
        return mLastLocation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Other request codes are ignored. Only grantResults[0], the fine-location result given
        // the request order, decides.
        if (requestCode == 96) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableMyLocation();
            }
        }
    }

    protected void setMyLocationEnabled(boolean myLocationEnabledState) {
        // Requests permissions only when neither is granted; with either one held, the map's
        // my-location layer is toggled.
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    96);
        } else {
            if (mMap != null) {
                mMap.setMyLocationEnabled(myLocationEnabledState);
                // Fetches the last fix asynchronously with the listener bound to the activity. A
                // null fix leaves mLastLocation and the camera unchanged.
                Task<Location> loc = mFusedLocationClient.getLastLocation();
                loc.addOnSuccessListener(requireActivity(), location -> {
                    if (location != null) {
                        mLastLocation = location;
                        Log.d(TAG, "onSuccess latitude: " + mLastLocation.getLatitude() + ", longitude: " + mLastLocation.getLongitude());
                        // Checked again because onDetach may have cleared the map before the fix
                        // arrived; this path zooms to 15, the others to 16.
                        if (mMap != null)
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 15f));
                    }
                });
            }
        }
    }

    /**
     * mMap is dereferenced directly, so the map must be set before this runs, including when a
     * permission grant arrives.
     */
    protected void enableMyLocation() {
        setMyLocationEnabled(true);
        mMap.setOnMyLocationButtonClickListener(() -> {
            if (mLastLocation != null) {
                LatLng myPos = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myPos, 16));
            }
            // Returning false lets the map's default my-location button behaviour run as well.
            return false;
        });
    }

    /**
     * Queried on each handled location update to decide whether the camera jumps to the new
     * position.
     */
    protected abstract boolean cameraShouldFollowCurrentLocation();

    @Override
    public void onCameraMoveStarted(int i) {
    }
}
