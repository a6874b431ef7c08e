/*
 * Main garbage calendar screen. In onCreate it registers an analytics lifecycle observer, sets the
 * main layout, links the toolbar to the nav_host_fragment controller and starts loading garbage
 * types. The AppBarConfiguration falls back to this activity's onNavigateUp, which the base class
 * turns into returning the widget id and finishing. Menu items navigate to the graph destination
 * with the same id, and the info entry is shown only when garbage types are available.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetGarbageCalendar.R

class GarbageMainActivity : AbstractGarbageActivity() {
    /**
     * The observer is lazy, so viewModel is first used inside onCreate. The cast throws if
     * configValues does not implement FirebaseAnalyticsDataProvider.
     */
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            this,
            viewModel.configValues as FirebaseAnalyticsDataProvider
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(firebaseAnalyticsObserver)

        setContentView(R.layout.one_widget_garbage_calendar_activity_main)
        setupUI()

        loadGarbageTypes()
    }

    override fun onDestroy() {
        // This matches the addObserver call in onCreate.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupUI() {
        //Toolbar
        setToolbar()
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // The fallback runs when navigate up has no earlier destination in the graph, which leads
        // to the base class's result-and-finish path.
        val appBarConfiguration = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this).build()
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)

        toolbar.setupWithNavController(navController, appBarConfiguration)
    }

    private fun setToolbar() {
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.one_widget_garbage_calendar_menu_settings, menu)

        // The menu item id doubles as a destination id, so onOptionsItemSelected can navigate to
        // infoFragment.
        menu.findItem(R.id.infoFragment).isVisible = viewModel.configValues.garbageTypesAvailable
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Items that match no destination fall through to the default handling.
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }
}
