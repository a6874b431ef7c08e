/*
 * Hosts the smart parking widget's screens for one widget, whose id arrives as an intent extra set
 * by callingIntent. onCreate loads the dependency modules built for that id, then registers an
 * analytics observer that needs the widget's stored tile data. It then applies theming, makes the
 * toolbar the action bar, and ties the toolbar to the navigation host. Up presses the navigation
 * graph cannot handle close the activity, and onDestroy removes the observer added in onCreate.
 */
package de.galsator.endiosone.oneWidgetSmartParking.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.di.koinModules
import de.galsator.endiosone.oneWidgetSmartParking.tile.SmartParkingConfigValues
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class MainActivity : AppCompatActivity(R.layout.one_widget_smart_parking_activity_main), KoinComponent, AppBarConfiguration.OnNavigateUpListener {

    /**
     * Falls back to -1 when the extra is missing, and that value then goes to both koinModules and
     * findTileData.
     */
    private val widgetId by lazy { intent.getLongExtra("widgetId", -1) }
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Evaluated lazily, so the lookup first runs when the analytics observer is built in onCreate;
     * an id with no stored tile data throws there and stops the activity from starting.
     */
    private val tileWidgetConfig by lazy { SmartParkingConfigValues(tileDataContainer.findTileData(widgetId) ?: throw IllegalStateException("SmartParkingConfigValues not found, unknown widgetId")) }
    private val firebaseAnalyticsObserver by lazy {FirebaseAnalyticsObserver(this, tileWidgetConfig)}

    companion object {
        /**
         * Holds the same key as the literals used when reading the id and in callingIntent.
         */
        const val EXTRA_WIDGET_ID = "widgetId"

        fun callingIntent(context: Context, widgetId: Long) = Intent(context, MainActivity::class.java).apply {
            putExtra("widgetId", widgetId)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Replace any modules loaded for a previous widget with the ones for this widget, before
        // super.onCreate inflates the layout, whose navigation host creates the overview at once
        val modules = koinModules(widgetId)
        unloadKoinModules(modules)
        loadKoinModules(modules)
        super.onCreate(savedInstanceState)
        // Touching the lazy observer here also resolves tileWidgetConfig, so the tile lookup runs
        // during onCreate.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()
        setToolbar()
        setNavController()
    }

    private fun setToolbar() {
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun setNavController() {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // When the nav controller cannot go back any further, as on the first screen, a toolbar up
        // press falls back to this activity's onNavigateUp.
        val appBarConfiguration = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this).build()
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)
    }

    override fun onNavigateUp(): Boolean {
        // Closes the whole activity instead of moving within the graph, because it is only reached
        // as the fallback.
        finish()
        return super.onNavigateUp()
    }

    override fun onDestroy() {
        // Matches the addObserver call in onCreate.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }
}
