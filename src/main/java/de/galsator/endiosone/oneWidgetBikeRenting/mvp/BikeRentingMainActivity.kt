/*
 * Hosts the bike renting navigation graph for one widget, whose id comes from the launch intent.
 * On creation it attaches an analytics lifecycle observer, which lazily resolves the widget's tile
 * data and fails if none is found. It then requests a Firebase instance token when Play Services
 * are available, and finally builds the toolbar and picks the graph's start destination from a
 * stored overlay flag and the login state. The token and the overlay flag share one private
 * preferences file.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.mvp

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetBikeRenting.OneWidgetBikeRentingAppSettings
import de.galsator.endiosone.oneWidgetBikeRenting.R
import de.galsator.endiosone.oneWidgetBikeRenting.config.BikeRentingConfigValues
import de.galsator.endiosone.oneWidgetBikeRenting.util.OneWidgetBikeRentingHelper

import org.koin.android.ext.android.inject

import kotlin.system.exitProcess

/**
 * Hosting Activity for the BikeRenting navigation graph.
 *
 */
class BikeRentingMainActivity :
    AppCompatActivity(R.layout.one_widget_bike_renting_activity_overview),
    AppBarConfiguration.OnNavigateUpListener {

    private val logger: OneLogger by inject()
    /**
     * Falls back to -1 when the intent carries no id, for example when the activity was started
     * without newInstance.
     */
    private val widgetId: Long by lazy {
        intent.getLongExtra(EXTRA_WIDGET_ID, -1L)
    }

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Resolved on first access; if the container has no tile data for the id, the
     * IllegalStateException reaches whichever caller touched config first, which is onCreate via
     * the observer.
     */
    private val config: BikeRentingConfigValues by lazy {
        BikeRentingConfigValues(
            tileData = tileDataContainer.findTileData(widgetId = widgetId)
                ?: throw IllegalStateException("BikeRentingConfigValues are not registered for unknown reason.")
        )
    }
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            context = this,
            dataProvider = config
        )
    }

    /**
     * Assigned in setupUI; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Touching the lazy observer here also forces config, so the tile data lookup happens
        // before the token request and UI setup.
        lifecycle.addObserver(firebaseAnalyticsObserver)

        updateToken()
        setupUI()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    override fun onNavigateUp(): Boolean {
        logger.d("Life_cycle", "onNavigateUp")

        // Finish runs before the superclass call, so reaching this fallback closes the activity
        // whatever the superclass returns.
        finish()

        return super.onNavigateUp()
    }

    private fun setupUI() {
        logger.d("Life_cycle", "setupUI")
        mTitle = config.tileData.title
        setToolbar(mTitle)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.one_widget_bike_renting_nav_graph)

        val prefs =
            this.getSharedPreferences(
                OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE
            )
        // Defaults to false when the key is absent, which selects the overview start.
        val overlay = prefs.getBoolean("bike_overlay", false)

        val bikeRentingHelper = OneWidgetBikeRentingHelper.sharedInstance()

        // Without the overlay flag start at the overview, otherwise at the map when logged in or at the login
        val isLoggedIn = bikeRentingHelper.autheticationCookies != ""
        // For example, overlay true with an empty cookie string starts at the login fragment,
        // while overlay false starts at the overview even when logged in.
        if (!overlay) {
            graph.startDestination = R.id.overviewFragment
        } else {
            if (isLoggedIn) {
                graph.startDestination = R.id.mapFragment
            } else {
                graph.startDestination = R.id.loginFragment
            }
        }
        // The start destination must be set before the graph is assigned, because assignment
        // navigates to the start destination at that moment.
        navController.graph = graph

        val navigationController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // With this activity as fallback listener, an Up press that the NavController cannot
        // handle calls onNavigateUp above.
        val appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(this)
            .build()
        val toolbar: OneToolbar = findViewById(R.id.toolbar)
        toolbar.setupWithNavController(navigationController, appBarConfiguration)
    }

    private fun setToolbar(title: String) {
        val toolbar: OneToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.title = title
        }
    }

    companion object {

        const val EXTRA_WIDGET_ID = "ExtraBikeRentingWidgetId"

        /**
         * Use this to launch the activity; the id is written under the same key that the widgetId
         * property reads.
         */
        fun newInstance(context: Context, widgetId: Long): Intent =
            Intent(context, BikeRentingMainActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
    }

    private fun updateToken() {
        if (checkPlayServices()) {
            try {
                val instance = FirebaseInstanceId.getInstance()
                // The activity-scoped listener is removed when the activity stops, so a token
                // arriving later is not stored; the catch covers only exceptions thrown while
                // starting the request.
                instance.instanceId.addOnSuccessListener(
                    this,
                    OnSuccessListener<InstanceIdResult> { instanceIdResult ->
                        val newToken = instanceIdResult.token
                        val tag = BikeRentingMainActivity::class.java.simpleName
                        logger.i(
                            tag,
                            "FCM::sendPushToken::newToken received"
                        )

                        // The token is saved under fcmToken in the same preferences file as the
                        // overlay flag; apply writes asynchronously.
                        val sharedFiles = this.getSharedPreferences(
                            OneWidgetBikeRentingAppSettings.SHARED_PREFERENCES_KEY,
                            Context.MODE_PRIVATE
                        )
                        val editor = sharedFiles.edit()
                        editor.putString("fcmToken", newToken)
                        editor.apply()
                    }
                )
            } catch (e: Exception) {
                val tag = BikeRentingMainActivity::class.java.simpleName
                logger.d(tag, "error sendPushToken" + e)
            }
        }
    }

    /**
     * Returns true only when Play Services report SUCCESS; a user-resolvable problem shows the
     * platform error dialog and returns false.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 9000).show()
            } else {
                val tag = BikeRentingMainActivity::class.java.simpleName
                logger.i(tag, "This device is not supported.")
                // An unresolvable problem ends the activity and the whole process, so false is
                // only returned in the resolvable case.
                finish()
                exitProcess(0)
            }
            return false
        }
        return true
    }
}
