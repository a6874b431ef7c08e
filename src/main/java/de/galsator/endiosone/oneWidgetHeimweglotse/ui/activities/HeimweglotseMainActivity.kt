/*
 * Shows a widget's screen flow: it reads the widget id from the launching intent, finds that
 * widget's tile data and builds HeimweglotseConfigValues from it, then sets up the toolbar and
 * navigation graph. The analytics observer is created lazily from config, so registering it in
 * onCreate is the first moment the tile data is looked up. The start destination depends on the
 * configured title, image and description. The widget id is passed on as the graph's start
 * arguments, so the first fragment can look up the same tile data.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetHeimweglotse.R
import de.galsator.endiosone.oneWidgetHeimweglotse.config.HeimweglotseConfigValues
import org.koin.android.ext.android.inject

class HeimweglotseMainActivity : AppCompatActivity(R.layout.one_widget_heimweglotse_activity_overview),
    AppBarConfiguration.OnNavigateUpListener {
    /**
     * Falls back to -1 when the intent has no id, and -1 is then looked up like any other id.
     */
    private val widgetId: Long by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1) }
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Resolved on first access; if no tile data exists for widgetId, error throws
     * IllegalStateException and the activity fails to start.
     */
    private val config: HeimweglotseConfigValues by lazy {
        val tileData = tileDataContainer.findTileData(widgetId)
        if (tileData != null) HeimweglotseConfigValues(tileData)
        else error("HeimweglotseConfigValues are not registered for unknown reason.")
    }

    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, config)
    }

    companion object {
        const val EXTRA_WIDGET_ID: String = "HEIMWEGLOTSE_EXTRA_WIDGET_ID"

        /**
         * The id stored here under EXTRA_WIDGET_ID is what widgetId reads back.
         */
        fun newInstance(context: Context, widgetId: Long): Intent {
            return Intent(context, HeimweglotseMainActivity::class.java).also {
                it.putExtra(EXTRA_WIDGET_ID, widgetId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the observer builds firebaseAnalyticsObserver and so config, so an unknown widget
        // id fails here before theming or UI setup.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()
        setupUI()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, matching the add in onCreate.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    /**
     * Also serves as the fallback listener, so Up on a screen the nav controller can't pop
     * finishes the activity.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    private fun setupUI() {
        setToolbar(config.tileData.title)
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val navGraph = navController.navInflater.inflate(R.navigation.one_widget_heimweglotse_nav_graph)
        // With no title, image and description configured, start at the scanner instead of the details page
        if (config.tileData.title.isEmpty() && config.image.isEmpty() && config.description.isEmpty()) {
            navGraph.setStartDestination(R.id.scannerFragment)
        } else {
            navGraph.setStartDestination(R.id.detailsFragment)
        }

        // This bundle becomes the start destination's arguments, where DetailsFragment reads
        // EXTRA_WIDGET_ID.
        navController.setGraph(
            navGraph,
            bundleOf(EXTRA_WIDGET_ID to widgetId)
        )
        // No top-level destinations are given, so Up stays visible on the start screen and
        // pressing it there reaches onNavigateUp via the fallback.
        val appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(this)
            .build()
        findViewById<OneToolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)
    }

    private fun setToolbar(title: String) {
        val toolbar: OneToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            this.title = title
        }
    }
}
