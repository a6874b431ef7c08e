/*
 * Hosts the nearby-places screens for one widget instance, with the widget id read from the
 * launching intent feeding the per-widget preferences and the view model. onCreate reloads the
 * Koin modules, themes the screen, titles the toolbar from the widget config, picks the map or
 * list screen as the start destination, loads saved searches into the view model and starts a new
 * autocomplete session token. It then asks for fine location permission. After a grant, a denial
 * or a failed lookup, a location (the device's last known one or the configured default) goes to
 * the view model's lastLocation and into a nearby-places query. Loss of network shows a toast
 * while the activity is active.
 */
package de.galsator.endiosone.oneWidgetPlaces.screens.mvp.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.AutocompleteSessionToken

import de.galsator.endiosone.oneWidgetPlaces.R
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.components.LocationComponent
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetPlaces.di.koinModules
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SavedSearch
import de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels.PlacesViewModel
import de.galsator.endiosone.oneWidgetPlaces.util.PlacesWidgetConfigValues
import de.galsator.endiosone.oneWidgetPlaces.util.loadSavedSearches

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class PlacesOverviewActivity : AppCompatActivity(R.layout.one_widget_places_activity_overview) {

    private val logTag: String = PlacesOverviewActivity::class.java.simpleName

    private val logger: OneLogger by lazy {
        getKoin().get()
    }

    /**
     * Resolved with widgetId as a parameter, so each widget instance gets its own preferences; the
     * first access also reads widgetId from the intent.
     */
    private val preferences: OnePreferences by lazy {
        getKoin().get { parametersOf(widgetId) }
    }

    /**
     * Falls back to -1 when the intent has no widget id, and that value is passed to the
     * preferences and the view model as it is.
     */
    private val widgetId: Long by lazy {
        intent.getLongExtra(EXTRA_WIDGET_ID, -1L)
    }

    /**
     * Read through the view model, so the first access here also creates the view model.
     */
    private val widgetConfig: PlacesWidgetConfigValues by lazy {
        viewModel.configValues
    }

    private val viewModel: PlacesViewModel by lazy {
        getViewModel { parametersOf(widgetId) }
    }

    /**
     * The widget config must implement FirebaseAnalyticsDataProvider, because the cast runs when
     * onCreate first touches this observer.
     */
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            this,
            widgetConfig as FirebaseAnalyticsDataProvider
        )
    }

    /**
     * Both are set in onCreate before getLocationPermission, which may use them at once when
     * permission is already granted.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var defaultLocation: LatLng

    companion object {
        const val EXTRA_WIDGET_ID = "widgetId"
        /**
         * Held in the companion, so it is shared by every instance and replaced by each onCreate;
         * reading it before the first onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var token: AutocompleteSessionToken

        private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1

        /**
         * Both extras end up in intent.extras, which setupNavigation hands to the start
         * destination as arguments.
         */
        fun newInstance(context: Context, widgetId: Long, type: String): Intent {
            return Intent(context, PlacesOverviewActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
                putExtra("title_type", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unloading first means each new activity instance registers the same module list again
        // rather than adding it on top of the one already loaded.
        unloadKoinModules(koinModules())
        loadKoinModules(koinModules())
        applyTheming()

        // Added here and removed in onDestroy, so analytics follow this activity's lifecycle only.
        lifecycle.addObserver(firebaseAnalyticsObserver)

        // defaultLocation must exist before any location callback, because the denial and failure
        // paths post it.
        val configPosition = LocationComponent.configLocation
        defaultLocation = LatLng(configPosition.latitude, configPosition.longitude)

        setToolbar(widgetConfig.text)

        setupNavigation()

        subscribeToNetworkChanges()

        viewModel.updateSavedSearches(getSearches(),widgetConfig)

        token = AutocompleteSessionToken.newInstance()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        getLocationPermission()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    /**
     * The toolbar's up arrow is treated as a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun subscribeToNetworkChanges() {
        // Tied to this activity's lifecycle, so no toast is shown after it is destroyed.
        viewModel.networkStateLiveData.observe(this, Observer {
            if (it == NetworkState.NO_CONNECTION) showLostConnectionToast()
        })
    }

    private fun setupNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment
        ) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        val graph = inflater.inflate(R.navigation.one_widget_places_nav_graph)
        // If isStartScreenMap is true the map fragment opens first, otherwise the list fragment
        // does; the graph is changed before setGraph, so only one start screen is ever created.
        graph.startDestination = if (widgetConfig.isStartScreenMap) {
            R.id.nearbyPlacesMapFragment
        } else {
            R.id.nearbyPlacesListFragment
        }
        navHostFragment.navController.setGraph(graph, intent.extras)
    }

    private fun setToolbar(title: String) {
        setSupportActionBar(findViewById<OneToolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setTitle(title)
        }
    }

    private fun getSearches(): List<SavedSearch> {
        // Saved searches are stored as a JSON string under SEARCHED_PLACES in the widget's own
        // preferences, with an empty string when nothing has been stored.
        val jsonString = preferences.getString("SEARCHED_PLACES", "")
        return loadSavedSearches(jsonString, widgetConfig)
    }

    private fun getNearbyPlaces(location: LatLng) {
        // For example, searchTerm "" and searchTerm1 "cafe" give the query "cafe". If both are
        // null or empty, no query is made, though callers have already posted lastLocation.
        val type = widgetConfig.searchTerm.takeIf { !it.isNullOrEmpty() }
            ?: widgetConfig.searchTerm1
        if (!type.isNullOrEmpty()) {
            viewModel.getNearbyPlaces(location, type)
        }
    }

    private fun getLocationPermission() {
        /*
			 * Request location permission, so that we can get the location of the
			 * device. The result of the permission request is handled by a
			 * callback, onRequestPermissionsResult.
        */
        logger.d(logTag, "getLocationPermission()")
        // With permission already granted, the location is fetched at once; otherwise the dialog's
        // answer arrives in onRequestPermissionsResult under request code 1.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) {
            logger.d(logTag, "PERMISSION_GRANTED")
            getUserLocation()
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        /*
         * When the system prompts user to grant a permission at runtime, the
         * result is delivered to the activities onRequestPermissionsResult(int,
         * String[], int[]) method. The result contains the following three
         * arguments:
         * 1.) The requestCode
         * 2.) permissions: an array of String
         * 3.) grantResults: an array of granted results for the
         *                  corresponding permissions: PERMISSION_GRANTED
         *                  or PERMISSION_DENIED.
         */
        logger.d(logTag, "onRequestPermissionsResult requestCode: $requestCode")
        // Other request codes are ignored. An empty grantResults, as when the request is
        // interrupted, counts as a denial and uses the default location.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                logger.d(logTag, "PERMISSION_GRANTED")
                getUserLocation()
            } else {
                viewModel.lastLocation.postValue(defaultLocation)
                getNearbyPlaces(defaultLocation)
            }
        }
    }

    private fun getUserLocation() {
        try {
            var location: LatLng
            // A successful task can still carry a null result when no last location is cached,
            // which is why the default location is used below.
            val locationResult: Task<Location> = fusedLocationClient.lastLocation
            // The listener is bound to this activity, so the Tasks API drops it when the activity
            // stops.
            locationResult.addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    location = if (result != null) {
                        LatLng(result.latitude, result.longitude)
                    } else {
                        defaultLocation
                    }
                    viewModel.lastLocation.postValue(location)
                    getNearbyPlaces(location)
                } else {
                    viewModel.lastLocation.postValue(defaultLocation)
                    getNearbyPlaces(defaultLocation)
                    task.exception?.logMessage()
                }
            }
        } catch (e: SecurityException) {
            // On a SecurityException, such as permission being revoked after the check, nothing is
            // posted to lastLocation and no places query runs.
            e.logMessage()
        }
    }

    /**
     * Exceptions without a localized message are not logged at all.
     */
    private fun Exception.logMessage() {
        localizedMessage?.let {
            logger.e(logTag, it, fillInStackTrace())
        }
    }
}
