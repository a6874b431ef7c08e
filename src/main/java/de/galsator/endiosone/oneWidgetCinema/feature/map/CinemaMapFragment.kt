/*
 * Shows cinemas on a Google map as clustered markers. The navigation arguments pick the list:
 * favorites, cinemas for a selected movie, or all cinemas near a location. onViewCreated starts
 * the MapView and asks for the map asynchronously. onMapReady then sets up clustering, observes
 * the matching state LiveData on the shared view model and requests data. A request needs both the
 * map and a location, so whichever arrives second starts it. Success replaces every marker and
 * moves the camera, failures show dialogs, and tapping an info window navigates to that cinema.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.map

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.adapters.MapItemInfoWindowAdapter
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaState
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.utils.CinemaMapItemRenderer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CinemaMapFragment : Fragment(R.layout.one_widget_cinema_fragment_map), KoinComponent, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    private val args: CinemaMapFragmentArgs by navArgs()

    private val logTag = CinemaMapFragment::class.java.simpleName
    private val logger: OneLogger by inject()

    private val viewModel: CinemaViewModel by sharedViewModel()
    /**
     * Koin's inject is lazy, so viewModel.widgetId is read only when loadCinemas first reads the
     * favorites preference.
     */
    private val preferences: OnePreferences by inject { parametersOf(viewModel.widgetId) }

    /**
     * Stays null until the view model's location LiveData emits; loadCinemas does nothing while it
     * is null.
     */
    private var location: LatLng? = null

    /**
     * Assigned in setUpClusterer during onMapReady, before the state observer that uses it is
     * registered.
     */
    private lateinit var mClusterManager: ClusterManager<CinemaModel>

    /**
     * Non-null only after onMapReady; the location observer uses this to decide whether it may
     * load yet.
     */
    private var mMap: GoogleMap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mapView = view.findViewById<MapView>(R.id.mapView)

        // A MapView draws only after its lifecycle calls are forwarded to it; here that is
        // onCreate with the saved state, then onResume.
        mapView.onCreate(savedInstanceState)
        mapView.onResume()

        // An initialization failure is only logged, and the map is still requested.
        try {
            MapsInitializer.initialize(activity?.applicationContext)
        } catch (e: Exception) {
            logger.e(logTag, "Couldn't initialize maps", e)
        }

        mapView.getMapAsync(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each location is stored; if the map is not ready yet, onMapReady performs the load once
        // it arrives.
        viewModel.location.observe(viewLifecycleOwner, Observer {
            location = it
            if (mMap != null) loadCinemas()
        })
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // The clusterer comes first because handleCinemaState uses mClusterManager, and observing
        // LiveData can deliver a stored value at once.
        setUpClusterer()
        subscribeToLiveDate()
        loadCinemas()
    }

    /**
     * Only the list that the arguments name feeds the map, as loadCinemas chooses its request.
     */
    private fun subscribeToLiveDate() {
        // Favorites take precedence over the selected movie, in the same order loadCinemas uses to
        // pick its request.
        when {
            args.showFavorites -> viewModel.stateFavoriteCinemas
            args.showCinemasOfSelectedMovie -> viewModel.stateCinemasForMovie
            else -> viewModel.stateCinemas
        }.observe(viewLifecycleOwner, Observer { handleCinemaState(it) })
    }

    private fun handleCinemaState(state: CinemaState<List<CinemaModel>>) {
        // Loading and Empty leave the map as it is.
        when (state) {
            is CinemaState.Loading -> {
                // Just wait
            }
            is CinemaState.Success -> onCinemaListReady(state.entity)
            is CinemaState.Error -> onCinemaListFailed(state.error)
            is CinemaState.NetworkError -> showNetworkError()
            is CinemaState.NoConnectionError -> showNoConnection()
            is CinemaState.Empty -> {
            }
        }
    }

    private fun loadCinemas() {
        location?.let {
            when {
                args.showFavorites -> {
                    // Ids are stored comma separated, so "3,7" becomes ["3", "7"]; the empty
                    // default splits to a list holding one empty string.
                    val favoriteIds = preferences.getString("favorite_ids", "")
                        ?.split(",")

                    favoriteIds?.let { favoriteIdList ->
                        viewModel.loadFavoriteCinemaList(favoriteIdList, getCinemasUrl(it))
                    }
                }
                args.showCinemasOfSelectedMovie -> {
                    viewModel.loadCinemasForMovie(getCinemasForSelectedMovie(it))
                }
                else ->
                    viewModel.loadCinemas(getCinemasUrl(it))
            }
        }
    }

    private fun getCinemasForSelectedMovie(latLon: LatLng): String {
        // The format string gets user, password, movie id, today's date as yyyy.MM.dd, then
        // longitude before latitude. Locale.US keeps a decimal point in the coordinates, for
        // example 8.68 rather than 8,68.
        return String.format(
            Locale.US,
            getString(R.string.one_widget_cinema_get_cinemas_for_movie_url),
            getString(R.string.one_widget_cinema_url_user),
            getString(R.string.one_widget_cinema_url_password),
            args.selectedMovieId.toString(),
            SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date()),
            latLon.longitude,
            latLon.latitude
        )
    }

    private fun setUpClusterer() {
        // Single markers and cluster markers each get their own info window adapter.
        mClusterManager = ClusterManager(requireContext(), mMap)

        mClusterManager.markerCollection.setOnInfoWindowAdapter(MapItemInfoWindowAdapter(requireContext()))
        mClusterManager.clusterMarkerCollection.setOnInfoWindowAdapter(MapItemInfoWindowAdapter(requireContext()))

        // Tapping the info window of a single cinema navigates to its detail screen with that
        // model.
        mClusterManager.setOnClusterItemInfoWindowClickListener {
            Navigation.findNavController(context as Activity, R.id.nav_host_fragment)
                .navigate(CinemaMapFragmentDirections.mapToCinema(it))
        }

        // The map hands its info window, click and camera-idle events to the cluster manager,
        // which reclusters when the camera stops.
        mMap?.setInfoWindowAdapter(mClusterManager.markerManager)
        mMap?.setOnInfoWindowClickListener(mClusterManager)
        mMap?.setOnCameraIdleListener(mClusterManager)
        mMap?.setOnMarkerClickListener(mClusterManager)

        mClusterManager.renderer = CinemaMapItemRenderer(requireContext(), mMap, mClusterManager)
    }

    private fun onCinemaListReady(cinemas: List<CinemaModel>) {
        // Removing both the map's markers and the manager's items makes each result replace the
        // previous one.
        mMap?.clear()
        mClusterManager.clearItems()

        // A single cinema is centered at a fixed zoom instead of fitting bounds around one point.
        if (cinemas.count() == 1) {
            mClusterManager.addItem(cinemas.first())
            mClusterManager.cluster()
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(cinemas.first().position, GOOGLE_MAP_ZOOM_FOR_ONE_MODEL))
        } else if (cinemas.isEmpty())
            // With no cinemas the map stays cleared and only a dialog appears.
            okAlertDialog(requireContext(), getString(R.string.info), getString(R.string.dialog_message_no_cinemas_for_location))
        else {
            val builder: LatLngBounds.Builder = LatLngBounds.Builder()

            cinemas.forEach {
                mClusterManager.addItem(it)
                // An unparsable latitude or longitude string counts as 0.0 in the bounds.
                builder.include(LatLng((it.lat).toDoubleOrNull() ?: 0.0, (it.lng).toDoubleOrNull() ?: 0.0))
            }

            mClusterManager.cluster()

            // The bounds are fitted with 200 px of padding from the map edges.
            val cu: CameraUpdate = CameraUpdateFactory
                .newLatLngBounds(builder.build(), OFFSET_FROM_EDGES_GOOGLE_MAP_PX)

            mMap?.moveCamera(cu)
        }
    }

    private fun onCinemaListFailed(error: String?) {
        // True only when the error text starts with the no-entry prefix; a null error counts as
        // false.
        val cinemaWithIdNotFound = (error?.startsWith(getString(R.string.one_widget_cinema_no_entry_found_for_prefix)) ?: false)

        when {
            // For favorites, a missing entry gets a favorites-specific message.
            cinemaWithIdNotFound && args.showFavorites ->
                okAlertDialog(requireContext(), getString(R.string.info), getString(R.string.dialog_message_no_favorites))
            cinemaWithIdNotFound ->
                okAlertDialog(requireContext(), getString(R.string.info), getString(R.string.one_widget_cinema_no_cinemas_found))
            else -> {
                // Any other error shows its raw text, or "Empty error." when the text is null.
                okAlertDialog(requireContext(), getString(R.string.info), error ?: "Empty error.")
            }
        }
    }

    /**
     * Navigates with the CinemaModel stored in the marker's tag; a null marker does nothing.
     */
    override fun onInfoWindowClick(marker: Marker?) {
        marker?.let {
            val model: CinemaModel = (it.tag) as CinemaModel
            Navigation.findNavController(context as Activity, R.id.nav_host_fragment)
                .navigate(CinemaMapFragmentDirections.mapToCinema(model))
        }
    }

    /**
     * Builds the same kind of URL as getCinemasForSelectedMovie, but with no movie id or date.
     */
    private fun getCinemasUrl(latLon: LatLng): String {
        return String.format(
            Locale.US,
            getString(R.string.one_widget_cinema_get_cinemas_url),
            getString(R.string.one_widget_cinema_url_user),
            getString(R.string.one_widget_cinema_url_password),
            latLon.longitude,
            latLon.latitude
        )
    }

    companion object {
        /**
         * Zoom level used when exactly one cinema is shown.
         */
        private const val GOOGLE_MAP_ZOOM_FOR_ONE_MODEL = 12F
        private const val OFFSET_FROM_EDGES_GOOGLE_MAP_PX: Int = 200
    }
}
