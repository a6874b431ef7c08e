/*
 * Shows pharmacies on a map in two tabs, emergencies and pharmacies, with the pins grouped by a
 * marker cluster manager. onCreate loads the feature's Koin modules and sets up the toolbar, the
 * tabs and a default location. The map then arrives asynchronously in onMapReady, which wires the
 * clusterer, the observers and the camera listener, selects the first tab and asks for the
 * location permission. Each load reads the shared last known location and search bounds and hands
 * a query or URL to the view model. Results come back through onPharmacyListReady, which replaces
 * the pins with those inside the visible region, and camera idle events reload only after a large
 * enough move or any zoom change.
 */
package de.galsator.endiosone.oneWidgetPharmacies.screens

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.tabs.TabLayout
import com.google.maps.android.clustering.ClusterManager
import de.galsator.endiosone.oneWidgetPharmacies.R
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showEmptyDataToast
import de.galsator.endiosone.foundation.context.showError
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.context.showNetworkError
import de.galsator.endiosone.foundation.context.showNoConnection
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.location.OneLocationContainer
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.views.OneTabLayout
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetPharmacies.adapters.OneWidgetPharmaciesMapItemInfoWindowAdapter
import de.galsator.endiosone.oneWidgetPharmacies.di.pharmaciesKoinModules
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.OneWidgetPharmaciesPharmacyMergedModel
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesQueryBody
import de.galsator.endiosone.oneWidgetPharmacies.utils.OneWidgetPharmaciesMapItemRenderer
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinApplication
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.context.unloadKoinModules
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as its own map-ready callback and tab listener, so the map and the tab layout call back
 * into this instance; the fields below are the state those callbacks share.
 */
class PharmaciesMapActivity :
    AppCompatActivity(R.layout.one_widget_pharmacies_map_activity),
    KoinComponent,
    OnMapReadyCallback,
    TabLayout.OnTabSelectedListener {

    private val logger: OneLogger by inject()
    private val tag = PharmaciesMapActivity::class.java.simpleName
    /**
     * Null until onMapReady runs; every map access goes through a safe call, so any map call made
     * before then is skipped.
     */
    private var mMap: GoogleMap? = null
    /**
     * Assigned in setUpClusterer from onMapReady; the data observer and the tab listener that use
     * it are registered after that call.
     */
    private lateinit var mClusterManager: ClusterManager<OneWidgetPharmaciesPharmacyMergedModel>
    private var mLocationPermissionGranted = false
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Set in setupUI from the configured location and used as the camera start point;
     * mLastKnownLocation starts as a copy of it.
     */
    private lateinit var defaultLocation: LatLng
    /**
     * Center for emergency queries and origin for the move check in reloadData; setupUI sets it
     * before any map callback can read it, and it later takes the user's fix or the camera target
     * after a reload.
     */
    private lateinit var mLastKnownLocation: LatLng
    /**
     * Visible region at the last reload; it stays uninitialized until setBounds finds a
     * projection, which is why loadPharmacies checks it first.
     */
    private lateinit var searchBounds: LatLngBounds
    /**
     * Zoom seen at the last reload check; reloadData compares against it and overwrites it, so the
     * first idle at any zoom other than 12 counts as a zoom change.
     */
    private var cameraZoom: Float = 12F
    /**
     * Camera position at the last re-clustering; null makes the first idle event cluster.
     */
    private var previousCameraPosition: CameraPosition? = null

    /**
     * Falls back to -1 when the intent has no widget id extra; callingIntent is what puts the
     * extra in.
     */
    private val widgetId by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1) }
    /**
     * The widget id is passed to the view model as its construction parameter.
     */
    private val viewModel: PharmaciesViewModel by viewModel { parametersOf(widgetId) }
    private val networkStateLiveData by inject<NetworkStateLiveData>()
    /**
     * Resolved on first access in onCreate with this activity and the view model's config values,
     * so reading it also creates the view model.
     */
    private val firebaseAnalyticsObserver by inject<FirebaseAnalyticsObserver> {
        parametersOf(
            this,
            viewModel.configValues
        )
    }

    private val locationContainer by inject<OneLocationContainer>()

    /**
     *   injectFeature loads the needed dependencies and configurations
     */
    private val injectFeature by lazy { koinModule() }

    /**
     *  koinModule adds the pharmacies Koin modules to the global Koin application
     */
    private fun koinModule(): KoinApplication {
        // A later visit would define the modules twice: they are unloaded first, as the other widgets do
        unloadKoinModules(pharmaciesKoinModules)
        // GlobalContext.get() needs a Koin application that is already started; the modules are
        // added to it and that application is returned.
        return GlobalContext.get().modules(pharmaciesKoinModules)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the lazy value is what runs koinModule, once per activity instance; it comes
        // before the analytics observer below, so the pharmacies modules are registered before
        // that observer and its parameters are first resolved.
        injectFeature
        lifecycle.addObserver(firebaseAnalyticsObserver)

        applyTheming()

        setupUI()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                // The up button behaves like back; the super result is still returned for every
                // item.
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     *
     *  Setup the Screen UI
     */
    private fun setupUI() {
        setToolbar(findViewById<OneToolbar>(R.id.toolbar), viewModel.configValues.title)
        val location = locationContainer.getConfigLocation()
        val latitude = location.latitude
        logger.d(tag, "latitude: $latitude")
        val longitude = location.longitude
        logger.d(tag, "longitude: $longitude")
        // The configured location is both the camera start and the first search center, so loads
        // have a position before the user's location is known.
        defaultLocation = LatLng(latitude, longitude)
        setLastKnownLocation(defaultLocation)
        logger.d(tag, "setupUI defaultLocation: $defaultLocation")
        ((supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this))
        val tabLayout = findViewById<OneTabLayout>(R.id.tabLayout)
        // Position 0 is emergencies and loadData treats any other position as pharmacies, so this
        // order and that check must stay in step.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.one_widget_pharmacies_title_emergencies)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.one_widget_pharmacies_title_pharmacies)))
    }

    /**
     *
     * This function is called when the map is setup
     *
     * @param map : GoogleMap?
     *
     * We setup the cluster Manager
     * Observe the Response Data
     * Observe the Response Error
     * Register OnTabSelectedListener Listener
     * Load the Location Permission
     */
    override fun onMapReady(map: GoogleMap?) {
        logger.d(tag, "onMapReady")
        mMap = map
        // Starts the camera on the default location; the minimum zoom preference stops users
        // zooming out past MIN_ZOOM.
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(defaultLocation))
        mMap?.setMinZoomPreference(MIN_ZOOM)
        // Must come before the observers and the tab listener below, because their callbacks use
        // mClusterManager.
        setUpClusterer()
        viewModel.pharmacies.observe(
            this,
            Observer { pharmacies ->
                onPharmacyListReady(pharmacies)
            }
        )
        viewModel.errorLiveData.observe(
            this,
            Observer { error ->
                handleError(error)
            }
        )
        networkStateLiveData.observe(this, Observer {
            // Only the loss of connection is reported here; every other network state is ignored.
            if (it == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        })
        // Replaces the camera idle listener that setUpClusterer gave the cluster manager, so
        // re-clustering happens here and only when the zoom differs from the last clustering; a
        // pan at the same zoom keeps the clusters as they are.
        mMap?.setOnCameraIdleListener(
            GoogleMap.OnCameraIdleListener {
                if (previousCameraPosition == null || previousCameraPosition?.zoom != mMap?.cameraPosition?.zoom) {
                    previousCameraPosition = mMap?.cameraPosition
                    mClusterManager.cluster()
                }
                val cameraPosition = mMap?.cameraPosition
                // On a reload the camera target becomes the new search center and the visible
                // region the new bounds before loading, so the next move check measures from this
                // point.
                if (reloadData(cameraPosition)) {
                    logger.d(this@PharmaciesMapActivity.tag, "load new data")
                    setLastKnownLocation(cameraPosition?.target)
                    setBounds()
                    loadData()
                } else {
                    logger.d(this@PharmaciesMapActivity.tag, "Do nothing")
                }
            }
        )
        val tabLayout = findViewById<OneTabLayout>(R.id.tabLayout)
        // Registered only after the clusterer and the observers exist, because onTabSelected
        // clears the cluster manager.
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.getTabAt(0)?.select()
        // Asked last, so whichever path follows, the user's fix or the denial fallback, moves a
        // map that is already wired.
        getLocationPermission()
    }

    /**
     *
     * Logic to check if we should reload Data or not
     *
     */
    private fun reloadData(cameraPosition: CameraPosition?): Boolean {
        // Reloads after a pan farther than MOVE_DISTANCE or any zoom change: at zoom 12 a 2500 m
        // pan gives true and a 1500 m pan gives false, while zooming from 12 to 13 gives true and
        // stores 13.
        var userMoved = false
        if (cameraPosition?.target != null) {
            logger.d(this@PharmaciesMapActivity.tag, "onCameraIdle mLastKnownLocation: $mLastKnownLocation")
            // distanceBetween writes the distance in metres into the first slot of this array.
            val distanceBetween = FloatArray(1)
            Location.distanceBetween(
                cameraPosition.target.latitude,
                cameraPosition.target.longitude,
                mLastKnownLocation.latitude,
                mLastKnownLocation.longitude,
                distanceBetween
            )
            userMoved = distanceBetween[0] > MOVE_DISTANCE
        }
        logger.d(this@PharmaciesMapActivity.tag, "userMoved: $userMoved")
        var userZoomed = false
        if (cameraPosition?.zoom != null) {
            if (cameraPosition.zoom != cameraZoom) {
                userZoomed = true
                // Storing the new zoom means the next idle at the same zoom no longer counts as
                // zoomed.
                cameraZoom = cameraPosition.zoom
            }
        }
        logger.d(this@PharmaciesMapActivity.tag, "userZoomed: $userZoomed")
        return userMoved || userZoomed
    }

    /**
     *
     * Update global camera location variable
     *
     * @param location: LatLng?
     *
     */
    private fun setLastKnownLocation(location: LatLng?) {
        // A null location leaves the previous value in place, so a missing camera target never
        // clears it.
        location?.let {
            mLastKnownLocation = it
        }
    }

    /**
     *
     * GuardLet to update global Bound variable
     *
     */
    private fun setBounds() {
        // When the map or its projection is missing, searchBounds keeps its previous value or
        // stays uninitialized.
        val bounds = mMap?.projection?.visibleRegion?.latLngBounds
        bounds?.let {
            searchBounds = it
        }
    }

    /**
     *
     * Setup Cluster Manager and Clustered Pins
     *
     */
    private fun setUpClusterer() {

        // Needs mMap, so it is called from onMapReady after the map is assigned.
        mClusterManager = ClusterManager<OneWidgetPharmaciesPharmacyMergedModel>(this, mMap)
        // Single pins and cluster markers each get their own instance of the same info window
        // adapter.
        mClusterManager.markerCollection.setOnInfoWindowAdapter(OneWidgetPharmaciesMapItemInfoWindowAdapter(this))
        mClusterManager.clusterMarkerCollection.setOnInfoWindowAdapter(
            OneWidgetPharmaciesMapItemInfoWindowAdapter(this)
        )
        // Only clicks on a single item's info window open the detail screen; no handler is set
        // here for cluster info windows.
        mClusterManager.setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener { item ->
            val title = getString(R.string.one_widget_pharmacies_emergency_description)
            val detailModel = item.getDetailModel(
                title,
                SimpleDateFormat("dd.MMMM HH:mm", Locale.GERMANY),
                viewModel.configValues.tileData.defaultImage
            )
            // The detail model is handed over through OneDetailService instead of the intent, so
            // it must be set before startActivity.
            OneDetailService.detailModel = detailModel
            val intent = Intent(this, OneDetailActivity::class.java)
            this.startActivity(intent)
        })

        // Routes map-level info window, click and marker events into the cluster manager, which
        // dispatches them to its marker collections.
        mMap?.setInfoWindowAdapter(mClusterManager.markerManager)
        mMap?.setOnInfoWindowClickListener(mClusterManager)
        // onMapReady overwrites this camera idle listener with its own after this function
        // returns.
        mMap?.setOnCameraIdleListener(mClusterManager)
        mMap?.setOnMarkerClickListener(mClusterManager)

        mClusterManager.setRenderer(
            OneWidgetPharmaciesMapItemRenderer(this, mMap, mClusterManager)
        )
        // With animation off, clusters split and merge without transition effects.
        mClusterManager.setAnimation(false)
    }

    /**
     *
     * Called when selecting a new Tab
     *
     * @param tab: Tab?
     *
     * Loading Data
     *
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Clears the map and the cluster items so pins from the other tab don't remain; the
        // progress bar stays up until onPharmacyListReady or handleError hides it.
        mMap?.clear()
        mClusterManager.clearItems()
        mClusterManager.cluster()
        logger.d(tag, "onTabSelected")
        findViewById<ProgressBar>(R.id.progressBar).visible()
        loadData()
    }

    /**
     *
     * Unused
     *
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     *  override abstract
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     *
     * Select the Data based on the selected Tab
     *
     */
    private fun loadData() {
        // Any position other than 0, including -1 when no tab is selected, loads pharmacies.
        if (findViewById<OneTabLayout>(R.id.tabLayout)?.selectedTabPosition == 0) {
            loadEmergencies()
        } else {
            loadPharmacies()
        }
    }

    /**
     *
     * Create Query for Pharmacy Request
     * And pass it to the ViewModel
     *
     */
    private fun loadPharmacies() {
        logger.d(tag, "loadPharmacies")
        // Before the first setBounds there are no bounds, so the call does nothing and leaves the
        // progress bar showing.
        if (::searchBounds.isInitialized) {
            // Locale.US keeps dots as decimal separators; the arguments are the widget id, then
            // the south and north latitudes, then the west and east longitudes.
            val query = String.format(
                Locale.US,
                getString(R.string.one_widget_pharmacies_query),
                widgetId,
                searchBounds.southwest.latitude,
                searchBounds.northeast.latitude,
                searchBounds.southwest.longitude,
                searchBounds.northeast.longitude
            )
            logger.d(tag, "query: $query")
            viewModel.loadPharmacies(
                OneWidgetPharmaciesQueryBody(
                    query,
                    listOf(widgetId, searchBounds).joinToString(separator = ",")
                )
            )
        }
    }

    /**
     *
     * Radius in kilometers derived from the visible map region
     *
     */
    private fun getMapVisibleRadius(): Float {
        val region = mMap?.projection?.visibleRegion
        if (region != null) {
            val distanceWidth = FloatArray(1)
            val farLeft = region.farLeft
            val nearRight = region.nearRight
            Location.distanceBetween(
                farLeft.latitude,
                farLeft.longitude,
                nearRight.latitude,
                nearRight.longitude,
                distanceWidth
            )
            // Measures the diagonal from farLeft to nearRight in metres and returns a quarter of
            // it in kilometres: a 20,000 m diagonal gives 20000 / 4 / 1000 = 5 km.
            return distanceWidth[0] / 4 / 1000
        }
        // Used when the map or its projection is not available yet.
        return DEFAULT_RADIUS
    }

    /**
     *
     * Create Query for Emergencies Request
     * And pass it to the ViewModel
     *
     */
    private fun loadEmergencies() {
        // Emergencies need only mLastKnownLocation and a radius, not searchBounds, so they can
        // load before any bounds are set.
        val radius = getMapVisibleRadius()
        val url = String.format(
            Locale.US,
            getString(R.string.one_widget_pharmacies_emergencies_url),
            mLastKnownLocation.latitude,
            mLastKnownLocation.longitude,
            radius
        )
        logger.d(tag, "url: $url")
        viewModel.loadEmergencies(url)
    }

    /**
     *
     * MVVM onPharmacyListReady
     *
     * @param pharmacies: List<OneWidgetPharmaciesPharmacyMergedModel>
     *
     * Display the Pins onto the MAPS
     *
     */
    private fun onPharmacyListReady(pharmacies: List<OneWidgetPharmaciesPharmacyMergedModel>) {
        logger.d(tag, "We have data: ${pharmacies.size}")
        // Hidden first, so the progress bar goes away even when no projection is available and no
        // pins are drawn.
        findViewById<ProgressBar>(R.id.progressBar).gone()
        val bounds = mMap?.projection?.visibleRegion?.latLngBounds
        if (bounds != null) {
            // Each result replaces the pins instead of adding to them.
            mClusterManager.clearItems()
            mClusterManager.cluster()
            // Only items inside the current visible region are added; a result that lies outside
            // the view after the user panned is dropped.
            val showData = pharmacies.filter { model ->
                bounds.contains(LatLng(model.latitude, model.longitude))
            }
            showData.forEach { model ->
                mClusterManager.addItem(model)
            }
            mClusterManager.cluster()
            val items = mClusterManager.algorithm.items
            logger.d(tag, "We show data: ${items.size}")
        }
    }

    /**
     *
     * Request Location Permission from User
     *
     */
    private fun getLocationPermission() {
        // If the permission is already held, the location is read at once and no dialog is shown.
        if (ContextCompat.checkSelfPermission(
                this.applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mLocationPermissionGranted = true
            getUserLocation()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     *
     * Check Permission Result from User
     *
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Reset first, so a request code other than the one below leaves the flag false.
        mLocationPermissionGranted = false
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                if (grantResults.isNotEmpty() && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    mLocationPermissionGranted = true
                    getUserLocation()
                } else {
                    // Denied or cancelled, with empty results, moves to the current
                    // mLastKnownLocation, normally the configured default, and loads there.
                    goToLocation()
                }
            }
        }
    }

    /**
     *
     * Getting the user location
     *
     */
    private fun getUserLocation() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        try {
            // Bound to this activity, so the Tasks API drops the listener when the activity stops.
            mFusedLocationProviderClient.lastLocation.addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val currentLocation = task.result

                    // lastLocation can be null when no fix is cached; then the camera isn't moved
                    // and nothing is loaded from here.
                    if (currentLocation != null) {
                        setLastKnownLocation(LatLng(currentLocation.latitude, currentLocation.longitude))
                        logger.d(this@PharmaciesMapActivity.tag, "getUserLocation defaultLocation: $defaultLocation")
                        goToLocation()
                    }
                } else {
                    task.exception?.let {
                        Log.e(tag, it.localizedMessage, it.fillInStackTrace())
                    }
                }
            }
        } catch (securityException: SecurityException) {
            // A missing location permission at call time raises SecurityException, which is only
            // logged.
            Log.e(tag, securityException.localizedMessage, securityException.fillInStackTrace())
        }
    }

    /**
     *
     * Moving to User Location
     *
     */
    private fun goToLocation() {
        logger.d(tag, "goToLocation mLastKnownLocation: $mLastKnownLocation")
        // setBounds and loadData follow the move, so the search uses the new camera position.
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(mLastKnownLocation))
        setBounds()
        loadData()
    }

    /**
     *
     * Setup Toolbar
     *
     */
    private fun setToolbar(toolbar: Toolbar, title: String) {
        // Enables the up arrow handled in onOptionsItemSelected and shows the title taken from the
        // config values.
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.title = title
        }
    }

    /**
     *
     * Handling Errors
     *
     */
    private fun handleError(it: PharmaciesState<*>) {
        // The progress bar is hidden for every state, including ones that match no branch below.
        findViewById<ProgressBar>(R.id.progressBar).gone()
        when (it) {
            is PharmaciesState.Error -> showError()
            is PharmaciesState.Empty -> showEmptyDataToast()
            is PharmaciesState.NetworkError -> showNetworkError()
            is PharmaciesState.NoConnectionError -> showNoConnection()
            else -> {}
        }
    }

    /**
     *
     * Helpers to shrink bounds and draw them on the map; not called
     *
     */

    private fun padded(bounds: LatLngBounds): LatLngBounds {
        return LatLngBounds(
            LatLng(bounds.southwest.latitude + BOUNDS_DISTANCE, bounds.southwest.longitude + BOUNDS_DISTANCE),
            LatLng(bounds.northeast.latitude - BOUNDS_DISTANCE, bounds.northeast.longitude - BOUNDS_DISTANCE)
        )
    }

    private fun drawBounds(bounds: LatLngBounds) {
        val list = listOf(
            bounds.northeast, LatLng(bounds.northeast.latitude, bounds.southwest.longitude),
            bounds.southwest, LatLng(bounds.southwest.latitude, bounds.northeast.longitude)
        )
        val polygonOptions = PolygonOptions()
            .fillColor(Color.parseColor("#55FF00FF"))
            .addAll(list)
        mMap?.clear()
        mMap?.addPolygon(polygonOptions) ?: logger.d(tag, "map is null")
    }

    /**
     *
     * Setup Constants
     *
     */
    companion object {
        /**
         * Key shared by callingIntent and the widgetId property.
         */
        const val EXTRA_WIDGET_ID = "widgetId"
        private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1
        private const val INITIAL_ZOOM = 12.0F
        /**
         * Lowest zoom level the map lets the user reach.
         */
        private const val MIN_ZOOM = 6.0F
        /**
         * Fallback emergency search radius in kilometres.
         */
        private const val DEFAULT_RADIUS: Float = 34.0F
        /**
         * In metres; the camera target must move farther than this from mLastKnownLocation to
         * reload.
         */
        private const val MOVE_DISTANCE = 2000.0F
        private const val BOUNDS_DISTANCE = 0.02

        /**
         * Starts this screen for one widget; the id becomes the view model's parameter.
         */
        fun callingIntent(context: Context, widgetId: Long): Intent {
            return Intent(context, PharmaciesMapActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
        }
    }
}
