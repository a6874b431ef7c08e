/*
 * Hosts the cinema widget's navigation graph and feeds device location into CinemaViewModel. On
 * create it reloads the Koin view model module, themes the screen, ties the toolbar to the
 * NavController and asks for fine location permission. On first creation only, it jumps to movie
 * detail when launched from a tile. Location reaches viewModel.location by three routes: the fused
 * provider's last known fix, the configured default when permission is denied, and a place picked
 * in the Places autocomplete overlay. The widget id from the intent keys both the view model and
 * the analytics observer.
 */
package de.galsator.endiosone.oneWidgetCinema.feature

import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaSettingsModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.location.OneLocationContainer
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.feature.overview.CinemaOverviewFragmentDirections
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Both view models take the widget id as a Koin parameter, which parametersOf supplies at the
 * getViewModel call.
 */
val viewModelModule = module {
    viewModel { (widgetId: Long) -> CinemaViewModel(widgetId) }
    viewModel { (widgetId: Long) ->
        OneWidgetSettingsViewModel(
            widgetId,
            CinemaSettingsModel::class
        )
    }
}

/**
 * Implements OnNavigateUpListener so the toolbar can hand the up action to this activity when the
 * nav graph cannot go up.
 */
class CinemaMainActivity : AppCompatActivity(R.layout.one_widget_cinema_activity_main), KoinComponent,
    AppBarConfiguration.OnNavigateUpListener {

    companion object {
        private const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"
        private const val EXTRA_SHOW_MOVIE_DETAIL = "EXTRA_SHOW_MOVIE_DETAIL"
        private const val EXTRA_MOVIE = "EXTRA_MOVIE"

        /**
         * Intent for a plain launch, which opens at the graph's start destination.
         */
        fun newInstance(context: Context, widgetId: Long): Intent {
            val intent = Intent(context, CinemaMainActivity::class.java)
            intent.putExtra(EXTRA_WIDGET_ID, widgetId)
            return intent
        }

        /**
         * Adds a flag and the movie as extras; onCreate reads the movie back with
         * getParcelableExtra, and only on first creation.
         */
        fun newInstanceForMovieDetailFlow(context: Context, movie: MovieModel, widgetId: Long): Intent {
            val intent = Intent(context, CinemaMainActivity::class.java)
            intent.putExtra(EXTRA_SHOW_MOVIE_DETAIL, true)
            intent.putExtra(EXTRA_MOVIE, movie)
            intent.putExtra(EXTRA_WIDGET_ID, widgetId)
            return intent
        }
    }

    private val logTag = CinemaMainActivity::class.java.simpleName

    private val logger: OneLogger by lazy { getKoin().get<OneLogger>() }
    private val locationComponent: OneLocationContainer by lazy { getKoin().get<OneLocationContainer>() }

    /**
     * Falls back to -1 when the intent lacks the extra; lazy, so the intent is read only after the
     * activity is attached.
     */
    private val widgetId: Long by lazy {
        intent.getLongExtra(EXTRA_WIDGET_ID, -1)
    }
    private val viewModel: CinemaViewModel by lazy {
        // Resolved through Koin with widgetId as the parameter, so the module must already be
        // loaded when this is first accessed.
        getViewModel<CinemaViewModel> { parametersOf(widgetId) }
    }
    /**
     * Building the observer forces viewModel and its configValues, so this throws
     * IllegalStateException when no tile data exists for widgetId.
     */
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, viewModel.configValues)
    }

    // location
    private val mFusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }
    private val mDefaultLocation: LatLng by lazy {
        // The configured location serves as the fallback when permission is denied and as the
        // centre of the autocomplete bias box.
        LatLng(locationComponent.getConfigLocation().latitude, locationComponent.getConfigLocation().longitude)
    }
    /**
     * Becomes true only once the permission is confirmed, and is reset at the start of each
     * permission result.
     */
    private var mLocationPermissionGranted = false
    /**
     * Request codes that match the permission and autocomplete results back to the calls that
     * started them.
     */
    private val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1
    private val AUTOCOMPLETE_REQUEST_CODE = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unloading before loading keeps a single copy of the module, even if an earlier instance
        // left it loaded.
        unloadKoinModules(viewModelModule)
        loadKoinModules(viewModelModule)
        // Must come after loadKoinModules, because creating the observer resolves the view model
        // through Koin.
        lifecycle.addObserver(firebaseAnalyticsObserver)

        applyTheming()
        val navController = getNavController()
        setupToolbar(navController)
        // Runs on every creation, rotation included, so the location may be fetched again each
        // time.
        getLocationPermission()
        setupNetworkConnectionListener()
        // Runs only on a fresh start; after recreation the NavController restores its own back
        // stack, and navigating again would push a second detail screen.
        if (savedInstanceState == null) setupNavigationForSelectedTileMovie(navController)
    }

    private fun setupNavigationForSelectedTileMovie(navController: NavController) {
        val showMovieDetailExtra: Boolean = intent.getBooleanExtra(EXTRA_SHOW_MOVIE_DETAIL, false)
        if (showMovieDetailExtra) {
            // A missing movie extra leaves the overview in place and raises no error.
            val movie: MovieModel? = intent.getParcelableExtra(EXTRA_MOVIE) as MovieModel?
            if (movie != null) {
                    // The movie is stored in the view model before navigating, so it is already
                    // set when detail opens.
                    viewModel.setMovieSelectedFromTile(movie)
                    navController.navigate(CinemaOverviewFragmentDirections.overviewToMovieDetail(movie))
            }
        }
    }

    private fun setupToolbar(navController: NavController) {
        // With no top-level destinations, every destination, the start included, shows an up
        // arrow. Where navigateUp fails, the fallback listener, this activity, receives
        // onNavigateUp.
        val appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(this).build()
        findViewById<OneToolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)
    }

    private fun setupNetworkConnectionListener() {
        // Observed with the activity as owner, so only NO_CONNECTION triggers anything, and only
        // while the activity is active.
        viewModel.networkState.observe(this, Observer {
            when (it) {
                NetworkState.NO_CONNECTION -> showLostConnectionToast()
                else -> {}
            }
        })
    }

    override fun onDestroy() {
        // Undoes onCreate's setup: removes the observer, then unloads the module.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        unloadKoinModules(viewModelModule)
        super.onDestroy()
    }

    override fun onNavigateUp(): Boolean {
        // Reached when the toolbar cannot navigate up any further, so leaving the graph closes the
        // whole activity.
        finish()
        return super.onNavigateUp()
    }

    /**
     * Sends titles to the OneToolbar and does not call super; a null title becomes an empty
     * string.
     */
    override fun setTitle(title: CharSequence?) {
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)
        toolbar.setTitle(title ?: "")
    }

    fun getNavController(): NavController {
        // Unchecked cast: this throws if nav_host_fragment does not hold a NavHostFragment.
        return (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private fun getLocationPermission() {
        // If permission is already granted, the location is fetched at once. Otherwise the system
        // dialog is shown, and the answer arrives in onRequestPermissionsResult.
        when {
            ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED -> {
                mLocationPermissionGranted = true
                getUserLocation()
            }
            else -> {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                )
            }
        }
    }

    /**
     * Biases results to a box reaching half a degree each way from the default location. For
     * example, a default of 50.0, 8.0 gives corners 49.5, 7.5 and 50.5, 8.5.
     */
    fun startAutocompleteActivity() {
        // Set the fields to specify which types of place data to return after the user has made a selection.
        val bounds: RectangularBounds = RectangularBounds.newInstance(
            LatLng(mDefaultLocation.latitude - .5, mDefaultLocation.longitude - .5),
            LatLng(mDefaultLocation.latitude + .5, mDefaultLocation.longitude + .5)
        )
        // Only id, name and coordinates are requested, and onActivityResult reads just those three
        // from the returned place.
        val fields: List<Place.Field> = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG
        )
        // Start the autocomplete intent.
        val intentAutocomplete =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).setLocationBias(bounds)
                .build(this)
        logger.d(logTag, "startActivityForResult with request code: " + AUTOCOMPLETE_REQUEST_CODE)
        // The chosen place comes back in onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
        startActivityForResult(intentAutocomplete, AUTOCOMPLETE_REQUEST_CODE)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.d(logTag, "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        // update user location from autocomplete
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && data != null) {
            // Results with null data, or with a result code other than the two below, are ignored.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    logger.i(logTag, "Place: " + place.name + ", " + place.id)
                    logger.i(logTag, "Place: " + place.name + " latLng:")
                    // The picked coordinates and name replace whatever the device lookup posted
                    // earlier.
                    viewModel.location.postValue(place.latLng)
                    viewModel.cityName.postValue(place.name)
                }
                AutocompleteActivity.RESULT_ERROR -> {
                    // On error only the status message is logged, and location stays unchanged.
                    val status = Autocomplete.getStatusFromIntent(data)
                    status.statusMessage?.let { logger.i(logTag, it) }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        logger.d(logTag, "onRequestPermissionsResult requestCode: $requestCode")
        // Reset first, so a denied or cancelled request never leaves an earlier true value in
        // place.
        mLocationPermissionGranted = false
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    mLocationPermissionGranted = true
                    getUserLocation()
                } else {
                    // Denial or cancellation posts the configured default, so observers of
                    // location still receive a value.
                    viewModel.location.postValue(mDefaultLocation)
                }
            }
        }
    }

    private fun getUserLocation() {
        logger.d(logTag, "getUserLocation")
        // Catches exceptions thrown while starting the request, such as a SecurityException when
        // permission is missing; failures inside the task are handled in the listener.
        try {
            val locationResult = mFusedLocationProviderClient.lastLocation
            // The listener runs on a new single-thread executor off the main thread, so the
            // blocking Geocoder call is allowed there and values must go out through postValue.
            locationResult.addOnCompleteListener(
                Executors.newSingleThreadExecutor(),
                OnCompleteListener<Location?> { task ->
                    if (task.isSuccessful) {
                        val lastKnownLocation: Location? = task.result
                        // A successful task can still hold no fix; in that case nothing is posted.
                        if (lastKnownLocation != null) {
                            logger.d(logTag, "refresh")
                            // Coordinates are posted before geocoding, so the location arrives
                            // even if the city lookup fails.
                            viewModel.location.postValue(
                                LatLng(
                                    lastKnownLocation.latitude,
                                    lastKnownLocation.longitude
                                )
                            )
                            try {
                            val locationGeocoder = Geocoder(this)
                            // Blocking lookup capped at one address; its locality, possibly null,
                            // becomes the city name.
                            val addresses: List<Address> = locationGeocoder.getFromLocation(
                                lastKnownLocation.latitude,
                                lastKnownLocation.longitude,
                                1
                            )
                            // An empty result leaves the previous city name unchanged.
                            if (addresses.isNotEmpty()) viewModel.cityName.postValue(addresses[0].locality)
                            } catch (e: IOException) {
                                logger.e(logTag, e.message ?: "Geocoder error", e)
                            }

                        }
                    } else {
                        // On a failed task, logs the task's exception, or a substitute Throwable
                        // when the task carries none.
                        logger.e(
                            logTag, task.exception?.localizedMessage ?: "Get last location error",
                            task.exception?.fillInStackTrace() ?: Throwable("Location result error")
                        )
                    }
                }
            )
        } catch (e: Exception) {
            logger.e(
                logTag, e.message ?: "Something went wrong",
                e.fillInStackTrace()
            )
        }
    }
}
