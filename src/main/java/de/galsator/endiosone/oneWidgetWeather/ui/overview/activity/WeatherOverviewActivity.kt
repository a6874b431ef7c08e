/*
 * Shows a widget's weather forecast list for the user's last known location, or for a stored
 * location when fine location permission is denied. onCreate registers the analytics observer,
 * reloads the Koin modules and subscribes to view-model state, network state and location
 * LiveData. It then either requests a location or prompts for permission. Each location from the
 * container retitles the toolbar and asks the view model for a forecast. The resulting state
 * switches between the recycler view and an error text.
 */
package de.galsator.endiosone.oneWidgetWeather.ui.overview.activity

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showError
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.context.showNetworkError
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.location.OneLocationContainer
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetWeather.R
import de.galsator.endiosone.oneWidgetWeather.adapters.ForecastsAdapter
import de.galsator.endiosone.oneWidgetWeather.di.koinModules
import de.galsator.endiosone.oneWidgetWeather.models.OneWidgetWeatherContentModel
import de.galsator.endiosone.oneWidgetWeather.models.WeatherRequestDetails
import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse
import de.galsator.endiosone.oneWidgetWeather.ui.overview.viewmodel.OverviewViewModel
import kotlinx.android.synthetic.main.one_widget_weather_activity_overview.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

/*
 * Overview displaying the weather forecast for the user's location, falling back to the
 * stored last known location when the location permission is not granted
 *
 */

internal class WeatherOverviewActivity : AppCompatActivity(R.layout.one_widget_weather_activity_overview), KoinComponent{

    /**
     * Reads the widget id from the launching intent, giving -1 when the extra is absent. It is
     * lazy so the intent is read after creation, and it is the parameter passed to the view model.
     */
    private val widgetId by lazy { intent.getLongExtra(EXTRA_WEATHER_WIDGET_ID, -1) }
    /**
     * Lazy because it reads viewModel.configValues, which in turn needs the view model and the
     * widget id.
     */
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, viewModel.configValues)
    }

    private val viewModel: OverviewViewModel by viewModel { parametersOf(widgetId) }
    private val locationContainer: OneLocationContainer by inject()
    /**
     * A single instance is kept so setupUI can remove it before adding it again, leaving exactly
     * one decoration attached however often a success arrives.
     */
    private val recyclerViewItemDecoration = TileItemDecoration()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(firebaseAnalyticsObserver)
        val modules = koinModules(applicationContext as Application)
        // Unloading before loading means every creation of the activity starts from freshly loaded
        // definitions of these modules.
        unloadKoinModules(modules)
        loadKoinModules(modules)

        applyTheming()

        // Listeners are attached before the location request below, so its result reaches the
        // location observer.
        setupLiveDataListeners()

        if (locationContainer.isFineLocationGranted()) {
            locationContainer.requestLastKnownUserLocation()
        } else {
            requestFineLocationPermission()
        }
        // The title starts as the configured widget title and is replaced by the place name once a
        // location arrives.
        setToolbar(activity_weather_toolbar, viewModel.configValues.widgetTitle)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }
    /*
    / Support Methods
    */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts like back, and the call still falls through to the super
        // implementation, whose result is returned.
        if(item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_FINE_LOCATION) {
            // An empty grantResults array, as with a cancelled request, takes the denied branch.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationContainer.requestLastKnownUserLocation() //ACCESS_FINE_LOCATION has been authorized
            } else {
                // The denied path never goes through the location LiveData, so it fetches the
                // forecast and sets the title itself.
                val locationFromStorage = locationContainer.getLastKnownUserLocationFromStorage()
                fetchForecast(locationFromStorage) //ACCESS_FINE_LOCATION has not been authorized or has been rejected
                changeToolbarTitle(locationFromStorage.placeName)
            }
        }
    }

    private fun setupLiveDataListeners() {
        viewModel.state().observe(this) { handleWeatherState(it) }

        // Only NO_CONNECTION produces feedback; other network states are ignored here.
        viewModel.networkState.observe(this) { state ->
            if (state == NetworkState.NO_CONNECTION) showLostConnectionToast()
        }

        // Every emitted location, including one delivered again after recreation, triggers a new
        // forecast request.
        locationContainer.getUserLocationLiveData().observe(this) { newLocation ->
            changeToolbarTitle(newLocation.placeName)
            fetchForecast(newLocation)
        }
    }

    private fun handleWeatherState(state: StatefulViewModel.State<WeatherResponse>) {
        when (state) {
            is StatefulViewModel.State.Success -> {
                // A success carrying an empty forecast list is shown the same way as the Empty
                // state.
                if (state.data.forecast.isEmpty()) showOverviewError()
                else {
                    hideOverviewError()
                    setupUI(state.data.forecast)
                }
            }

            is StatefulViewModel.State.Error -> showError()
            is StatefulViewModel.State.Empty -> showOverviewError()
            is StatefulViewModel.State.NetworkError -> showNetworkError()
            else -> Unit
        }
    }

    private fun hideOverviewError() {
        activity_weather_recyclerView.visible()
        activity_weather_error_txt.gone()
    }

    private fun showOverviewError() {
        activity_weather_recyclerView.gone()
        activity_weather_error_txt.visible()
    }

    private fun setupUI(weatherData: List<OneWidgetWeatherContentModel>) {
        // The layout manager and adapter are replaced on every success, so the list is rebuilt
        // with a new ForecastsAdapter rather than updated in place.
        activity_weather_recyclerView.layoutManager = LinearLayoutManager(this)

        activity_weather_recyclerView.removeItemDecoration(recyclerViewItemDecoration)
        activity_weather_recyclerView.addItemDecoration(recyclerViewItemDecoration)

        activity_weather_recyclerView.adapter = ForecastsAdapter(weatherData)
    }

    private fun setToolbar(toolbar: Toolbar, title: String) {
        setSupportActionBar(toolbar)
        // supportActionBar is nullable, and the whole block is skipped when no action bar is set.
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setTitle(title)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun changeToolbarTitle(title: String) {
        supportActionBar?.setTitle(title)
    }

    /**
     * The answer arrives in onRequestPermissionsResult under REQUEST_CODE_FINE_LOCATION.
     */
    private fun requestFineLocationPermission() =
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_FINE_LOCATION)

    /**
     * Every request asks for FORECAST_DURATION_DAYS days, which is 7.
     */
    private fun fetchForecast(location: LocationModel) = viewModel.fetchForecast(
        WeatherRequestDetails(
            latitude = location.latitude,
            longitude = location.longitude,
            days = FORECAST_DURATION_DAYS
        )
    )
}
