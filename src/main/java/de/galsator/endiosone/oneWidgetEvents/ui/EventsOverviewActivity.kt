/*
 * Hosts the events feature, reading a widget id from the launching intent and resolving a view
 * model for that id through Koin. onCreate reloads the Koin modules before the lazy view model is
 * first used, then registers an analytics observer built from the view model's widget config. It
 * passes the intent extras to the navigation graph as start arguments, wires the toolbar to the
 * nav controller and requests categories. When there is no destination to go up to, up navigation
 * closes the activity.
 */
package de.galsator.endiosone.oneWidgetEvents.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.di.koinModules
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

/**
 * Base Activity of Events Feature
 */

class EventsOverviewActivity : AppCompatActivity(R.layout.one_widget_events_overview_activity),
    AppBarConfiguration.OnNavigateUpListener,
    KoinComponent {

    /**
     * WidgetId associated with this Activity instance
     */
    private val widgetId: Long by lazy { intent.getLongExtra("widgetId", -1L) }

    /**
     * ViewModel associated with this Activity instance
     */
    private val viewModel: EventsViewModel by lazy { getViewModel { parametersOf(widgetId) } }

    /**
     * FirebaseAnalyticsObserver associated with this Activity instance
     */
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        // The widget config must implement FirebaseAnalyticsDataProvider, or this cast throws when
        // the observer is first used.
        FirebaseAnalyticsObserver(this, viewModel.tileWidgetConfig as FirebaseAnalyticsDataProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unloading first lets a recreated activity load the same modules again instead of adding
        // duplicate definitions.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
        // Touching the observer here also creates the view model, which receives the widget id.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        // The intent extras, including widgetId, become the start destination's arguments.
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.one_widget_events_nav_graph, intent.extras)
        applyTheming()
        setupUI()
        loadCategories()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    /**
     * Setup all UI related things
     */

    private fun setupUI() {
        setToolbar()
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val appBarConfiguration = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this).build()
        findViewById<OneToolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)
    }

    /**
     * Loads all available categories
     */

    private fun loadCategories() {
        // Without a widgetId extra the value is -1 and no categories are requested. For an id of
        // 42, the query is formatted with 42 and the body also carries "42".
        if (widgetId != -1L) {
            viewModel.loadCategories(
                EventQueryBody(getString(R.string.query_get_all_categories, widgetId), widgetId.toString())
            )
        }
    }

    /**
     * Sets up the toolbar associated with this Activity
     */

    private fun setToolbar() {
        setSupportActionBar(findViewById<OneToolbar>(R.id.toolbar))
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }

    /**
     * Listening on upNavigation when navigation graph is absent
     */

    override fun onNavigateUp(): Boolean {
        // This runs only through the fallback listener, so up navigation with no destination left
        // closes the activity.
        finish()
        return super.onNavigateUp()
    }

}
