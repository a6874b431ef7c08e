/*
 * Hosts the public transport screens in one activity. It reloads the Koin modules and builds a
 * view model from a widget id and an optional destination, both read from the launch intent.
 * Navigation is handed to a nav graph that receives the intent extras as its start arguments. The
 * toolbar serves as both action bar and nav-aware app bar, and its menu items are shown or hidden
 * by the view model's config values. Callers build the launch intent with the companion helpers,
 * whose extra keys are the ones read back when the view model is created.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.activities

import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.domain.models.DeeplinkPayload
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.di.koinModules
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class PublicTransportMainActivity : AppCompatActivity(), KoinComponent,
    AppBarConfiguration.OnNavigateUpListener {

    /**
     * The view model is created on first access, so the intent is read at that moment. A missing
     * widget id becomes -1, and the payload may be null.
     */
    private val viewModel: PublicTransportViewModel by viewModel {
        parametersOf(
            intent.getLongExtra(EXTRA_WIDGET_ID, -1),
            extractDeeplinkPayload()
        )
    }

    /**
     * Lazy, so the view model and its config values are first touched at addObserver in onCreate,
     * after the Koin modules have been loaded.
     */
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, viewModel.configValues)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unloading first lets the same module list be loaded again each time the activity is
        // created, even if an earlier instance already loaded it.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
        lifecycle.addObserver(firebaseAnalyticsObserver)

        setContentView(R.layout.one_widget_public_transport_activity_main)
        applyTheming()
        initViews()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun initViews() {
        setToolbar()

        val navController = findNavController(R.id.nav_host_fragment)
        // Passing the intent extras as start arguments gives the start destination the widget id
        // and any destination extras.
        navController.setGraph(R.navigation.public_transport_nav_graph, intent.extras)

        // When the nav controller cannot go further up, for example at the start destination, the
        // app bar falls back to this activity's onNavigateUp.
        val appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(this)
            .build()
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)
    }

    private fun setToolbar() {
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // BlendModeColorFilter needs API 29. Older devices use the PorterDuff overload instead,
        // and both tint the overflow icon white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            toolbar.overflowIcon?.colorFilter = BlendModeColorFilter(Color.WHITE, BlendMode.SRC_ATOP)
        } else {
            toolbar.overflowIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Reached as the app bar fallback: the activity is closed, and the superclass result is still
     * returned.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.one_widget_public_transport_menu, menu)
        val configValues = viewModel.configValues

        // The safe call skips any id that the inflated menu does not contain, leaving the other
        // items unaffected.
        menu.findItem(R.id.public_transport_prices)?.isVisible = configValues.showPrices
        menu.findItem(R.id.public_transport_settings)?.isVisible = configValues.showSettings
        menu.findItem(R.id.public_transport_news)?.isVisible = configValues.showNews

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)

        // Each known item navigates with the launch extras and returns false. Any other item is
        // first tried as a nav destination with a matching id, then passed to the superclass.
        return when (item.itemId) {
            R.id.public_transport_settings -> {
                navController.navigate(R.id.public_transport_settings, intent.extras)
                false
            }
            R.id.public_transport_favorites -> {
                navController.navigate(R.id.public_transport_favorites, intent.extras)
                false
            }
            // This menu id maps to a destination with a different id, unlike the other entries.
            R.id.public_transport_news -> {
                navController.navigate(R.id.public_transport_traffic_news, intent.extras)
                false
            }
            R.id.public_transport_prices -> {
                navController.navigate(R.id.public_transport_prices, intent.extras)
                false
            }

            else -> item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
        }
    }

    /**
     * A missing coordinate reads as 0.0, so a payload is built only when both coordinates are
     * present and nonzero. For example, lat 52.5 with no lon gives null. A missing street becomes
     * an empty string.
     */
    private fun extractDeeplinkPayload(): DeeplinkPayload? {
        val lat = intent.getDoubleExtra(EXTRA_DESTINATION_LAT, 0.0)
        val lon = intent.getDoubleExtra(EXTRA_DESTINATION_LON, 0.0)
        val street = intent.getStringExtra(EXTRA_DESTINATION_STREET).orEmpty()
        if (lat == 0.0 || lon == 0.0) return null
        return DeeplinkPayload(lat, lon, street)
    }

    companion object {
        const val EXTRA_WIDGET_ID = "widgetId"
        const val EXTRA_DESTINATION_LAT = "one_widget_public_transport_destination_lat"
        const val EXTRA_DESTINATION_LON = "one_widget_public_transport_destination_lon"
        const val EXTRA_DESTINATION_STREET = "one_widget_public_transport_destination_street"

        /**
         * Carries only the widget id, so extractDeeplinkPayload returns null for this intent.
         */
        fun callingIntent(context: Context, widgetId: Long): Intent {
            val callingIntent = Intent(context, PublicTransportMainActivity::class.java)
            callingIntent.putExtra(EXTRA_WIDGET_ID, widgetId)
            return callingIntent
        }

        /**
         * A destination at exactly 0.0 latitude or longitude is later read as no destination and
         * yields a null payload.
         */
        fun callingDeeplinkIntent(
            context: Context,
            destinationLat: Double,
            destinationLon: Double,
            street: String,
            widgetId: Long
        ): Intent {
            val intent = Intent(context, PublicTransportMainActivity::class.java)
            intent.putExtra(EXTRA_DESTINATION_LAT, destinationLat)
            intent.putExtra(EXTRA_DESTINATION_LON, destinationLon)
            intent.putExtra(EXTRA_DESTINATION_STREET, street)
            intent.putExtra(EXTRA_WIDGET_ID, widgetId)
            return intent
        }

    }

}
