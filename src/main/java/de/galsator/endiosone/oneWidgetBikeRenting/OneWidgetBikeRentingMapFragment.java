/*
 * Shows bike-rental stations on a Google map and lists the user's reserved bikes, each with a
 * countdown. The custom switch chooses which station group is shown: "Konrad" when it is on,
 * "TINK" when it is off. Data arrives through callbacks from the shared
 * OneWidgetBikeRentingHelper. onMapReady asks for all bikes, onBikeListReady collects the station
 * IDs of each group's bikes and then asks for all stations, and onStationListReady splits the
 * stations by group and draws markers through setMarkers. Reserved bikes are fetched separately
 * into rentedBikes, which backs the RecyclerView adapter; cancellations and finished countdowns
 * edit or reload that list, mostly inside runOnUiThread.
 */
package de.galsator.endiosone.oneWidgetBikeRenting;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.ui.IconGenerator;

import de.galsator.endiosone.foundation.components.ThemeComponent;
import de.galsator.endiosone.foundation.components.UtilsComponent;
import de.galsator.endiosone.foundation.views.OneButton;
import de.galsator.endiosone.foundation.views.OneTextView;
import de.galsator.endiosone.oneWidgetBikeRenting.adapter.OneWidgetBikeRentingRentedBikesAdapter;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingCustomInfoWindowAdapter;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingMapSmartFragment;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingRecyclerItemClickListener;
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingWebViewActivity;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingCustomSwitchListener;
import de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces.OneWidgetBikeRentingPermissionResultListener;
import de.galsator.endiosone.oneWidgetBikeRenting.core.views.OneWidgetBikeRentingCustomSwitch;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingBike;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingCountdown;
import de.galsator.endiosone.oneWidgetBikeRenting.model.OneWidgetBikeRentingStation;
import de.galsator.endiosone.oneWidgetBikeRenting.util.OneWidgetBikeRentingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OneWidgetBikeRentingMapFragment  extends OneWidgetBikeRentingMapSmartFragment implements OnMapReadyCallback, OneWidgetBikeRentingPermissionResultListener, OneWidgetBikeRentingCustomSwitchListener, OneWidgetBikeRentingHelper.BikerentingGetAllStationsListener, OneWidgetBikeRentingHelper.BikerentingGetAllBikesListener, OneWidgetBikeRentingHelper.BikerentingGetRequestedBikesListener, OneWidgetBikeRentingHelper.BikerentingAuthenticationListener, OneWidgetBikeRentingHelper.BikerentingCancelBookingListener, OneWidgetBikeRentingHelper.CountdownFinishedListener {


    private static final String TAG = OneWidgetBikeRentingMapFragment.class.getSimpleName();

    /**
     * Every station from the last station response; the route button in the bike dialog searches
     * it for the position of a bike's station.
     */
    private ArrayList<OneWidgetBikeRentingStation> allStations = new ArrayList<>();
    /**
     * Stations drawn while the switch is on; filled in onStationListReady, where a station of any
     * other group lands in both this list and tinkStations.
     */
    private ArrayList<OneWidgetBikeRentingStation> konradStations = new ArrayList<>();
    private ArrayList<OneWidgetBikeRentingStation> tinkStations = new ArrayList<>();

    /**
     * Holds one station ID for each "Konrad" bike whose system is "BC", so an ID repeats once per
     * bike there; setMarkers counts these repeats for the marker label, e.g. [4, 4, 9] gives
     * station 4 the label "2".
     */
    private ArrayList<Long> konradbikes = new ArrayList<>();
    /**
     * The same per-bike station ID list for the "TINK" group, filled in the same loop.
     */
    private ArrayList<Long> tinkbikes = new ArrayList<>();

    private FloatingActionButton positionImage, profileImage, historyImage;

    private OneTextView numberView;
    private OneWidgetBikeRentingCustomSwitch customSwitch;
    private IconGenerator iconGenerator;
    /**
     * Views inside the single marker layout given to iconGenerator; generateIcon retints and
     * relabels them before each bitmap is rendered.
     */
    private ImageView markerBackground, pinIcon;
    private ProgressBar mapProgress;

    private RecyclerView rentedBikesRecyclerView;
    /**
     * Backing list handed to the rented-bikes adapter; it is edited in place with clear, add and
     * remove, each followed by a notify call on the adapter.
     */
    private ArrayList<OneWidgetBikeRentingBike> rentedBikes = new ArrayList<>();
    private OneWidgetBikeRentingRentedBikesAdapter rentedBikesAdapter;

    private RelativeLayout root;

    /**
     * Set true in onPause, so each later onResume re-registers listeners and reloads reserved
     * bikes; the first onResume after onCreateView skips that while it is still false.
     */
    private boolean isComingFromBackPressed;


    /**
     * Inflates the layout, wires the map and the helper listeners, and prepares the marker icon
     * generator. The switch is turned on before getAllRequestedBikes, so that first request uses
     * the "Konrad" side. The listeners are set before the request, so its answer reaches
     * onRequestedBikeListReady.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.one_widget_bike_renting_fragment_map, container, false);
        customSwitch = rootView.findViewById(R.id.customSwitch);
        positionImage =  rootView.findViewById(R.id.position_image);
        historyImage =  rootView.findViewById(R.id.history_image);
        profileImage = rootView.findViewById(R.id.profile_image);
        rentedBikesRecyclerView = rootView.findViewById(R.id.rented_bikes_recycler_view);
        mapProgress = rootView.findViewById(R.id.progressMap);
        root = rootView.findViewById(R.id.root);

        //Callbacks ------
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        buildGoogleApiClient();
        // onMapReady runs later; until then mMap has no map, which is why setMarkers returns early
        // without one.
        mapFragment.getMapAsync(this);
        isComingFromBackPressed = false;
        customSwitch.setOnSwitchListener(this);
        customSwitch.turnOn(); //By default will be Konrad
        OneWidgetBikeRentingHelper.sharedInstance().setStationListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().setBikeListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().setGetRequestedBikesListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().setCancelBookingListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().setCountdownFinishedListener(this);
        OneWidgetBikeRentingHelper.sharedInstance().getAllRequestedBikes(requireActivity(), customSwitch.isOn());

        OneWidgetBikeRentingHelper.sharedInstance().setAuthenticationListener(this);
        MapsInitializer.initialize(requireActivity());

        setRentedBikesRecyclerView(inflater);

        int colorSecondary = ThemeComponent.INSTANCE.getCommonColors().getSecondary();

        positionImage.setBackgroundTintList(ColorStateList.valueOf(colorSecondary));
        profileImage.setBackgroundTintList(ColorStateList.valueOf(colorSecondary));
        historyImage.setBackgroundTintList(ColorStateList.valueOf(colorSecondary));

        /**
         * ***********************************
         * Icon Generator code for customized markers
         */
        iconGenerator = new IconGenerator(requireContext());

        //create customized view for icons
        View multiProfile = LayoutInflater.from(getContext()).inflate(R.layout.one_marker_view, null);
        //set customized view to IconGenerator
        iconGenerator.setContentView(multiProfile);
        // With a null background the rendered bitmap shows only the custom view, not
        // IconGenerator's default bubble.
        iconGenerator.setBackground(null);

        //assign variables from the inflater
        markerBackground = multiProfile.findViewById(R.id.markerBackground);
        pinIcon = multiProfile.findViewById(R.id.pinIcon);
        numberView = multiProfile.findViewById(R.id.clusterNumber);

        // Markers show the bike count text in place of the pin icon.
        pinIcon.setVisibility(View.GONE);
        numberView.setVisibility(View.VISIBLE);


        return rootView;
    }

    /**
     * Back closes the whole hosting activity instead of stepping back inside the navigation graph.
     */
    @Override
    protected void onBackClicked() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }


    /**
     * Taps and long presses on a reserved bike open the same dialog; the reversed vertical layout
     * puts the first list item at the bottom.
     */
    private void setRentedBikesRecyclerView(LayoutInflater inflater){
        rentedBikesRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, true)); //reverse layout
        rentedBikesAdapter = new OneWidgetBikeRentingRentedBikesAdapter(rentedBikes);
        rentedBikesRecyclerView.setAdapter(rentedBikesAdapter);
        rentedBikesRecyclerView.addOnItemTouchListener(new OneWidgetBikeRentingRecyclerItemClickListener(getContext(), new OneWidgetBikeRentingRecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onBikeItemСlicked(inflater, position);
            }

            @Override
            public void onItemLongPress(View view, int position) {
                onBikeItemСlicked(inflater, position);
            }

        }) {

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }

    /**
     * Builds a dialog for the reserved bike at position, showing its unlock code and three
     * actions. The position comes from a touch event and may no longer exist if the list changed
     * meanwhile, which the catch below handles.
     */
    private void onBikeItemСlicked(LayoutInflater inflater, int position){
        try {
            OneWidgetBikeRentingBike bike = rentedBikes.get(position);
            //Instantiate builder variable
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            String codeText = String.format("Entsperrcode: %s", bike.getTimeCode());
            String bikeText = String.format("%s ist für dich reserviert", bike.getBikeId());

            // inflate the custom popup layout
            final View customLayout = inflater.inflate(R.layout.one_widget_bike_renting_custom_dialog, null);
            OneTextView bikeTextView = customLayout.findViewById(R.id.bike_text);
            OneTextView codeTextView = customLayout.findViewById(R.id.code_text);
            OneButton endRentBtn = customLayout.findViewById(R.id.end_rent_button);
            OneButton routeBtn = customLayout.findViewById(R.id.route_button);
            OneButton cancelBtn = customLayout.findViewById(R.id.cancel_button);

            bikeTextView.setText(bikeText);
            codeTextView.setText(codeText);

            //Create AlertDialog
            AlertDialog dialog = builder.create();


            //Event handlers ---------------------
            endRentBtn.setOnClickListener((v) -> {
                // Ends the booking with the server, then stops the local countdown; the list entry
                // is only removed later in onCancelBooking, when the helper reports success.
                OneWidgetBikeRentingHelper.sharedInstance().cancelBooking(getActivity(), bike.getBikeId(), -1);
                OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(bike.getBikeId()).stop();
                dialog.dismiss();
            });

            routeBtn.setOnClickListener((v) -> {
                // Finds the bike's station by ID in allStations, and the last match wins. If none
                // matches, for example before stations have loaded, a toast is shown instead of
                // opening the route screen.
                LatLng stationLatLong = null;
                for(OneWidgetBikeRentingStation station : allStations){
                    if(station.getStationId() == bike.getStationId()){
                        stationLatLong = station.getLatLng();
                    }
                }
                if(stationLatLong != null){
                    Intent routeIntent = new Intent(getContext(), OneWidgetBikeRentingMapRouteActivity.class);
                    routeIntent.putExtra("key_latitude", stationLatLong.latitude);
                    routeIntent.putExtra("key_longitude", stationLatLong.longitude);
                    startActivity(routeIntent);
                }else {
                    Toast.makeText(getContext(), getResources().getString(R.string.bike_renting_station_notfound), Toast.LENGTH_LONG).show();
                }

            });

            cancelBtn.setOnClickListener((v) -> {
                dialog.dismiss();
            });


            // The view is set on the already created dialog just before showing it; the button
            // handlers above capture this same dialog to dismiss it.
            dialog.setView(customLayout);
            dialog.show();

        }catch (IndexOutOfBoundsException e){
            //The list no longer holds this position, reload the requested bikes
            OneWidgetBikeRentingHelper.sharedInstance().getAllRequestedBikes(getContext(), customSwitch.isOn());
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        isComingFromBackPressed = true;

    }

    /**
     * Runs once the map exists. It centers on the default position at zoom 13 and pads the top by
     * the toolbar height, in pixels, so map content starts below the toolbar. Then it starts the
     * bike, station and marker chain through getAllBikes and wires the floating buttons and the
     * info window clicks.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "Map available");

        //initialise it locally
        mMap = googleMap;
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(defaultLat, defaultLong), 13));

        int height = (int)getContext().getResources().getDimension(R.dimen.toolbar_height);
        mMap.setPadding(0, height, 0, 0);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        enableMyLocation();
        getLastLocation();
        OneWidgetBikeRentingHelper.sharedInstance().getAllBikes(getContext());
        mMap.setInfoWindowAdapter(new OneWidgetBikeRentingCustomInfoWindowAdapter(requireActivity()));

        positionImage.setOnClickListener(view -> {
            centerMapOnMyLocation();

        });

        historyImage.setOnClickListener(view -> {
            NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment); //This works from fragment ID's as in the nav graph
            navController.navigate(R.id.historyFragment);
        });

        profileImage.setOnClickListener(view -> {
            NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment); //This works from fragment ID's as in the nav graph
            navController.navigate(R.id.profileFragment);
        });


        //Event handler for when info title is clicked
        mMap.setOnInfoWindowClickListener(marker -> {
            // setMarkers stores each marker's station as its tag; a marker without one only logs.
            // station_type passes the switch state, where true means the "Konrad" side.
            OneWidgetBikeRentingStation station = (OneWidgetBikeRentingStation) marker.getTag();
            if (station == null) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "onInfoWindowClick station is null !!");
                return;
            }
            Intent detailIntent = new Intent(getContext(), OneWidgetBikeRentingStationDetailActivity.class);
            detailIntent.putExtra("stationId", station.getStationId());
            detailIntent.putExtra("station_latitude", station.getLatLng().latitude);
            detailIntent.putExtra("station_longitude", station.getLatLng().longitude);
            detailIntent.putExtra("station_type", customSwitch.isOn());
            requireContext().startActivity(detailIntent);
        });

    }

    /**
     * Handles the authentication result string. "OK" in any letter case while the switch is off
     * draws the "TINK" markers if the user has that type. Otherwise it opens the account web page,
     * turns the switch back on and draws the "Konrad" markers if that type exists. Exactly
     * "failure" opens the login and shows a toast; any other value changes nothing visible.
     */
    @Override
    public void onAuthenticateResponse(String success) {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "onAuthenticateResponse " + success);

        if ("OK".equalsIgnoreCase(success)) {
            requireActivity().runOnUiThread(() -> {
                if (OneWidgetBikeRentingHelper.sharedInstance().isUserTypeExist("TINK") && !customSwitch.isOn()) {
                    setMarkers(tinkStations, tinkbikes, false);
                } else if (!OneWidgetBikeRentingHelper.sharedInstance().isUserTypeExist("TINK") && !customSwitch.isOn()) {
                    Intent intent = new Intent(getContext(), OneWidgetBikeRentingWebViewActivity.class);
                    intent.putExtra("url", "https://bike-rental.example/Account/1.%20Kundendaten?init=2");
                    intent.putExtra("contentItem", "Done");
                    requireContext().startActivity(intent);
                    customSwitch.turnOn();
                    if (OneWidgetBikeRentingHelper.sharedInstance().isUserTypeExist("Konrad"))
                        setMarkers(konradStations, konradbikes, true);
                }
            });
        } else if ("failure".equals(success)) {
            OneWidgetBikeRentingHelper.sharedInstance().openLogin(getContext());
            requireActivity().runOnUiThread(() -> Toast.makeText(getContext(), R.string.msg_content_call_failed, Toast.LENGTH_LONG).show());
        } else {
            requireActivity().runOnUiThread(() -> {
            });
        }
    }

    /**
     * Centers the map on the location saved by {@link #getLastLocation()}. If there is none, only a log entry is written.
     */
    private void centerMapOnMyLocation() {
        if (mLastLocation != null) {

            UtilsComponent.INSTANCE.getLogger().d(TAG, "currentLatLong.latitude: " + mLastLocation.getLatitude() + ", currentLatLong.longitude: " + mLastLocation.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(),
                    mLastLocation.getLongitude()), 16f));

        } else {
            UtilsComponent.INSTANCE.getLogger().d(TAG, "currentLatLong is null");
        }

    }


    /**
     * Callback for the resolution of the location permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 96 is handled. On a grant, enableMyLocation runs if the map is ready.
        // A denial or an empty grantResults, as with an interrupted request, shows a toast and
        // calls centerMapOnMyLocation, which moves only if a last location is known.
        if (requestCode == 96) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Enable the my location layer if the permission has been granted.
                UtilsComponent.INSTANCE.getLogger().d(TAG, "Granted");
                if (mMap != null)
                    enableMyLocation();
            } else {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "Permission denied!");
                Toast.makeText(getContext(), requireContext().getString(R.string.bike_renting_user_location_activate), Toast.LENGTH_LONG).show();
                centerMapOnMyLocation();
            }
        }

    }

    /**
     * After a pause, this fragment is registered again on the shared helper for cancellations,
     * requested bikes and finished countdowns. The reserved bikes are then reloaded, so the list
     * and the countdowns match the server again.
     */
    @Override
    public void onResume() {
        super.onResume();
        UtilsComponent.INSTANCE.getLogger().d(TAG, "onResume");
        if (isComingFromBackPressed) {
            OneWidgetBikeRentingHelper.sharedInstance().setCancelBookingListener(this);
            OneWidgetBikeRentingHelper.sharedInstance().setGetRequestedBikesListener(this);
            OneWidgetBikeRentingHelper.sharedInstance().getAllRequestedBikes(getContext(), customSwitch.isOn());
            OneWidgetBikeRentingHelper.sharedInstance().setCountdownFinishedListener(this);
        }
    }


    /**
     * Switch toggled. Turning it on shows the "Konrad" markers, or opens the account web page if
     * the user lacks that type. Turning it off authenticates only when both stored cookie strings
     * are non-empty, and the "TINK" markers are then drawn in onAuthenticateResponse; if either
     * string is empty, nothing happens.
     */
    @Override
    public void onClick(boolean konrad) {
        if (konrad) {
            if (OneWidgetBikeRentingHelper.sharedInstance().isUserTypeExist("Konrad")) {
                setMarkers(konradStations, konradbikes, true);
            } else {
                Intent intent = new Intent(getContext(), OneWidgetBikeRentingWebViewActivity.class);
                intent.putExtra("url", "https://bike-rental.example/Account/1.%20Kundendaten?init=2");
                intent.putExtra("contentItem", "Done");
                requireContext().startActivity(intent);
            }
        } else {
            if (!OneWidgetBikeRentingHelper.sharedInstance().getEmailCookies().equals("") && !OneWidgetBikeRentingHelper.sharedInstance().getPwCookies().equals(""))
                OneWidgetBikeRentingHelper.sharedInstance().authenticate(OneWidgetBikeRentingHelper.sharedInstance().getEmailCookies(), OneWidgetBikeRentingHelper.sharedInstance().getPwCookies());
        }

    }

    /**
     * Rebuilds both station ID lists from the full bike list, then requests the stations. Markers
     * are drawn only in onStationListReady, so the counts exist before any marker needs them. The
     * sort reorders the caller's list in place and compares IDs as text, so 10 sorts before 9; it
     * changes only the order of entries, not the count for each station.
     */
    @Override
    public void onBikeListReady(ArrayList<OneWidgetBikeRentingBike> bikes) {
        konradbikes.clear();
        tinkbikes.clear();

        Collections.sort(bikes, new Comparator<OneWidgetBikeRentingBike>() {
            @Override
            public int compare(OneWidgetBikeRentingBike item1, OneWidgetBikeRentingBike item2) {
                return Long.toString(item1.getBikeId()).compareTo(Long.toString(item2.getBikeId()));
            }
        });
        for (OneWidgetBikeRentingBike bike : bikes) {
            UtilsComponent.INSTANCE.getLogger().d(TAG, "bikeid3: " + bike.getBikeId());
            // Both checks run for each bike, so a bike whose group text contains both names is
            // added to both lists.
            if (bike.getBikeGroup().contains("Konrad") && bike.getSystem().equals("BC")) {
                konradbikes.add(bike.getStationId());
            }
            if (bike.getBikeGroup().contains("TINK") && bike.getSystem().equals("BC")) {
                tinkbikes.add(bike.getStationId());
            }
        }
        OneWidgetBikeRentingHelper.sharedInstance().getAllStations(getContext());

    }

    /**
     * Splits the stations by group on the UI thread and draws markers for the side the switch
     * shows. A user with only the "TINK" type has the switch forced off first. If the user lacks
     * the type of the shown side, the account web page opens instead of markers. A detached
     * fragment returns early, because requireContext would throw.
     */
    @Override
    public void onStationListReady(ArrayList<OneWidgetBikeRentingStation> stations) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            konradStations.clear();
            allStations.clear();
            allStations.addAll(stations);
            tinkStations.clear();

            for (OneWidgetBikeRentingStation station : stations) {
                switch (station.getStationGroup()) {
                    case "Konrad":
                        konradStations.add(station);
                        break;
                    case "TINK":
                        tinkStations.add(station);
                        UtilsComponent.INSTANCE.getLogger().d(TAG, "tinkStation: " + station.getGps());
                        break;
                    default:
                        tinkStations.add(station);
                        konradStations.add(station);
                        break;
                }
            }
            if (customSwitch != null) {
                if (!OneWidgetBikeRentingHelper.sharedInstance().isUserTypeExist("Konrad") && OneWidgetBikeRentingHelper.sharedInstance().isUserTypeExist("TINK")) {
                    customSwitch.turnOff();
                }
                if (customSwitch.isOn()) {
                    if (OneWidgetBikeRentingHelper.sharedInstance().isUserTypeExist("Konrad"))
                        setMarkers(konradStations, konradbikes, true);
                    else {
                        Intent intent = new Intent(getContext(), OneWidgetBikeRentingWebViewActivity.class);
                        intent.putExtra("url", "https://bike-rental.example/Account/1.%20Kundendaten?init=2");
                        intent.putExtra("contentItem", "Done");
                        requireContext().startActivity(intent);
                    }
                } else {
                    if (OneWidgetBikeRentingHelper.sharedInstance().isUserTypeExist("TINK"))
                        setMarkers(tinkStations, tinkbikes, false);
                    else {
                        Intent intent = new Intent(getContext(), OneWidgetBikeRentingWebViewActivity.class);
                        intent.putExtra("url", "https://bike-rental.example/Account/1.%20Kundendaten?init=2");
                        intent.putExtra("contentItem", "Done");
                        requireContext().startActivity(intent);
                    }
                }
            }

        });
    }


    /**
     * Clears the map and draws one marker per station that has a position. A marker is colored
     * when getBikeIst, parsed as an int, is above 0 and bikes contains the station; otherwise it
     * is grey. The label counts the entries of bikes for that station. With bikes [4, 4, 9],
     * station 4 reporting "3" is colored with "2", and station 5 reporting "3" is grey with "0".
     * The camera moves to the last location at zoom 15 only when stations is non-empty.
     */
    private void setMarkers(ArrayList<OneWidgetBikeRentingStation> stations, ArrayList<Long> bikes, Boolean konrad) {
        if (mMap == null) return;
        mMap.clear();

        if (stations.size() > 0) {
            if (mLastLocation != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(),
                        mLastLocation.getLongitude()), 15f));
            }

            Marker marker;
            for (OneWidgetBikeRentingStation station : stations) {
                if (station.getLatLng() == null) continue;

                String bikesCount = String.valueOf(Collections.frequency(bikes, station.getStationId()));

                if (Integer.parseInt(station.getBikeIst()) > 0 && bikes.contains(station.getStationId())) {
                    marker = mMap.addMarker(new MarkerOptions().position(station.getLatLng()).icon(BitmapDescriptorFactory.fromBitmap(generateIcon(konrad, bikesCount, true))));
                } else {
                    marker = mMap.addMarker(new MarkerOptions().position(station.getLatLng()).icon(BitmapDescriptorFactory.fromBitmap(generateIcon(konrad, bikesCount, false))));
                }
                marker.setTitle("Station " + station.getStationId());
                // The tag lets the info window click handler in onMapReady recover the station.
                marker.setTag(station);
            }

        }
    }

    /**
     * With bikes present, konrad gives the "Konrad" color and otherwise the "TINK" color; without
     * bikes the marker is grey whatever konrad is. It renders the one shared marker view, so tint
     * and text must be set before makeIcon. Each call overwrites the previous state, but every
     * returned bitmap keeps its own image.
     */
    private Bitmap generateIcon(Boolean konrad, String count, Boolean thereAreBikes) {
        int markerBackColor;

        if (konrad && thereAreBikes)
            markerBackColor = R.color.bikrenting_konrad;
        else if (thereAreBikes)
            markerBackColor = R.color.bikrenting_tink;
        else
            markerBackColor = R.color.grey;


        ImageViewCompat.setImageTintList(markerBackground, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), markerBackColor)));
        numberView.setText(count);

        return iconGenerator.makeIcon();
    }

    /**
     * Sorts the bikes by ID as text, then on the UI thread replaces the contents of rentedBikes
     * and starts or restarts a countdown for each bike. An empty response still clears the list
     * and notifies the adapter, so old entries disappear. The sort runs before the detached check,
     * on the calling thread.
     */
    @Override
    public void onRequestedBikeListReady(ArrayList<OneWidgetBikeRentingBike> bikes) {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "onRequestedBikeListReady: " + bikes.size());

        //Lets sort array list of bikes by ID
        Collections.sort(bikes, new Comparator<OneWidgetBikeRentingBike>() {
            @Override
            public int compare(OneWidgetBikeRentingBike item1, OneWidgetBikeRentingBike item2) {
                return Long.toString(item1.getBikeId()).compareTo(Long.toString(item2.getBikeId()));
            }
        });

        if (getActivity() == null) {
            return;
        }

        requireActivity().runOnUiThread(() -> {

            rentedBikes.clear();
            if (bikes.size() > 0) {
                for (OneWidgetBikeRentingBike bike : bikes) {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "bike: " + bike.getBikeId());
                    rentedBikes.add(bike);

                    //Set a new CountDown element in Helper, if it has already, alter the time
                    setCountdownTimerForBike(bike);

                }
                rentedBikesAdapter.notifyDataSetChanged();
            } else if (bikes.size() == 0) {
                UtilsComponent.INSTANCE.getLogger().d(TAG, "biske is zero");
                rentedBikesAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Countdowns are kept in the helper by bike ID, so a reload finds the existing one. An
     * existing countdown is reset to the server's remaining time and restarted; otherwise a new
     * one is added and started. Restarting on each reload keeps the local timer aligned with the
     * latest server value.
     */
    private void setCountdownTimerForBike(OneWidgetBikeRentingBike bike) {
        //if countdown is null
        if (OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(bike.getBikeId()) == null) {
            UtilsComponent.INSTANCE.getLogger().d(TAG, "Making new countdown: " + bike.getBikeId());

            UtilsComponent.INSTANCE.getLogger().d(TAG, "bike.getRemainingTime(): " + bike.getRemainingTime());
            OneWidgetBikeRentingHelper.sharedInstance().addCountdown(new OneWidgetBikeRentingCountdown(bike.getRemainingTime(), null, bike.getBikeId()));
            OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(bike.getBikeId()).start();
        } else {
            UtilsComponent.INSTANCE.getLogger().d(TAG, "Setting existing countdown: " + bike.getBikeId());
            UtilsComponent.INSTANCE.getLogger().d(TAG, "bike.getRemainingTime(): " + bike.getRemainingTime());

            OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(bike.getBikeId()).setCountDownTimer(bike.getRemainingTime(), null);
            OneWidgetBikeRentingHelper.sharedInstance().getCountdownByBikeId(bike.getBikeId()).start();
        }
    }

    /**
     * On success, removes the cancelled bike from the list; a failure changes nothing here. If
     * several entries share the ID, the index of the last one is used, and notifyItemRemoved
     * updates only that row.
     */
    @Override
    public void onCancelBooking(boolean success, long bikeId) {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "onCancelBooking: " + bikeId);
        if (success) {
            if (getActivity() == null) {
                return;
            }
            requireActivity().runOnUiThread(() -> {
                int index = -1;
                for (OneWidgetBikeRentingBike rentedBike : rentedBikes) {
                    UtilsComponent.INSTANCE.getLogger().d(TAG, "rentedBike.getBikeId(): " + rentedBike.getBikeId());
                    if (rentedBike.getBikeId() == bikeId) {
                        index = rentedBikes.indexOf(rentedBike);

                    }
                }
                if (index != -1) {
                    rentedBikes.remove(rentedBikes.get(index));
                    rentedBikesAdapter.notifyItemRemoved(index);
                }
            });
        }
    }

    /**
     * When a countdown ends, the list is cleared and a fresh reserved-bike list is requested,
     * which onRequestedBikeListReady fills in. The notify right away shows the empty list until
     * that answer arrives.
     */
    @Override
    public void onCountdownFinished(boolean finished) {
        UtilsComponent.INSTANCE.getLogger().d(TAG, "countdown finished ind map");
        if (getActivity() == null) {
            return;
        }
        requireActivity().runOnUiThread(() -> {
            rentedBikes.clear();
            OneWidgetBikeRentingHelper.sharedInstance().getAllRequestedBikes(getContext(), customSwitch.isOn());
            rentedBikesAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Returns false, so the camera does not track the current location; it moves only through the
     * position button, the default view in onMapReady and setMarkers.
     */
    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        return false;
    }
}
