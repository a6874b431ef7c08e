/*
 * Base activity for the garbage calendar screens. It applies theming, shows a toast whenever the
 * view model reports no connection, and hands the view model's widget id back as an OK result when
 * the user leaves by back or up. The view model is built from the "widgetIdChanged" long extra of
 * the launching intent, and the same key carries the id back. loadGarbageTypes asks the view model
 * to fetch the garbage type list. getLocationPermission either reads the last known location at
 * once or asks for fine location permission and reads it from onRequestPermissionsResult after a
 * grant. Any position found is posted to userLocation.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.ui.AppBarConfiguration

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

abstract class AbstractGarbageActivity : AppCompatActivity(), AppBarConfiguration.OnNavigateUpListener, KoinComponent {
    private val logger: OneLogger by inject()
    private val logTag = AbstractGarbageActivity::class.java.simpleName

    /**
     * The delegate builds the view model on first access, so the intent is read then. An intent
     * without the extra passes -1 as the widget id.
     */
    val viewModel: GarbageCalendarViewModel by viewModel { parametersOf(intent.getLongExtra("widgetIdChanged", -1)) }

    private val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1
    private var mLocationPermissionGranted: Boolean = false
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Filled only by fetchUserLocation through postValue. It stays unset if permission is denied,
     * the task fails or no location is cached.
     */
    val userLocation = MutableLiveData<LatLng>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheming()

        viewModel.networkStateLiveData.observe(this, Observer { state ->
            if (state == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        })

    }

    /**
     * onBackPressed sets the result and calls finish before the superclass handles navigate up.
     */
    override fun onNavigateUp(): Boolean {
        onBackPressed()
        return super.onNavigateUp()
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        // This uses the same key the view model factory reads, so the caller gets the widget id
        // the view model holds now, not the one it was started with.
        returnIntent.putExtra("widgetIdChanged", viewModel.widgetId)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    fun loadGarbageTypes() {
        // The resource string is a format pattern, and the widget id is put into it.
        val url = String.format(getString(R.string.one_widget_garbage_calendar_end_url_v3), viewModel.widgetId)
        val body = GarbageCalendarBody("GARBAGE_TYPES_LIST")
        viewModel.loadAndUpdateGarbageTypes(url, body)
    }

    fun getLocationPermission() {
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true
            fetchUserLocation()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resetting first means a denial or an unknown request code leaves the flag false.
        mLocationPermissionGranted = false
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                // An empty grantResults, as from a cancelled request, counts as not granted.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true
                    fetchUserLocation()
                }
            }
        }
    }

    private fun fetchUserLocation() {
        // A new client is made on every fetch and replaces the one stored before.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        try {
            val locationResult = mFusedLocationProviderClient.lastLocation
            // Passing the activity scopes the listener to it, so the listener is dropped when the
            // activity stops.
            locationResult.addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val lastKnownLocation = task.result
                    // lastLocation can succeed with a null result when no location is cached, and
                    // then nothing is posted.
                    if (lastKnownLocation != null) {
                        val locationLatLng = LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)
                        userLocation.postValue(locationLatLng)
                    }
                } else {
                    logger.e(logTag, task.exception?.localizedMessage ?: "Last location request failed", task.exception?.fillInStackTrace()!!)
                }
            }
        } catch (e: SecurityException) {
            // The location call can throw SecurityException when the fine location permission is
            // not held.
            logger.e(logTag, e.localizedMessage!!, e.fillInStackTrace())
        }
    }
}
