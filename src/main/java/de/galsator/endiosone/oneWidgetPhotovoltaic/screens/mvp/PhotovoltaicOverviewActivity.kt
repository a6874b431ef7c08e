/*
 * Hosts the photovoltaic widget screens inside one activity that uses fragment navigation. In
 * onCreate it reloads its own Koin module, which holds the API clients, the repositories and a
 * view model factory keyed by the widget id. It then registers an analytics lifecycle observer fed
 * by the view model's config values, applies theming and wires the toolbar to the nav host. The
 * widget id and the title arrive as intent extras set by newInstance, and fragments can hide or
 * show the toolbar.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.mvp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.OneWidgetPhotovoltaicAPI
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.OneWidgetPhotovoltaicRepository
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.OneWidgetPhotovoltaicWebRepository
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.createPhotovoltaicClient
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi.OneWidgetPhotovoltaicPlaceAPI
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi.OneWidgetPhotovoltaicPlaceRepository
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi.OneWidgetPhotovoltaicPlaceWebRepository
import de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi.createPlacesClient
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.viewmodels.OneWidgetPhotovoltaicViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

class PhotovoltaicOverviewActivity : AppCompatActivity(R.layout.one_widget_photovoltaic_activity_overview),
    AppBarConfiguration.OnNavigateUpListener {

    /**
     * Held as a property, so each activity instance builds its own module object; the singles in
     * it exist only while the module is loaded.
     */
    private val koinModules = module {
        single<OneWidgetPhotovoltaicAPI> { createPhotovoltaicClient() }
        single<OneWidgetPhotovoltaicPlaceAPI> { createPlacesClient() }
        single<OneWidgetPhotovoltaicRepository> { OneWidgetPhotovoltaicWebRepository(get()) }
        single<OneWidgetPhotovoltaicPlaceRepository> { OneWidgetPhotovoltaicPlaceWebRepository(get()) }
        // widgetId is not resolved from the graph but supplied at injection time through
        // parametersOf.
        viewModel { (widgetId: Long) -> OneWidgetPhotovoltaicViewModel(get(), get(), widgetId) }
    }

    companion object {
        const val EXTRA_WIDGET_ID = "widgetId"

        fun newInstance(context: Context, widgetId: Long, title: String) =
            Intent(context, PhotovoltaicOverviewActivity::class.java)
                .putExtra(EXTRA_WIDGET_ID, widgetId)
                .putExtra("title", title)
    }

    // obtain the widget's id from extras
    private val widgetId: Long by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1L) }

    /**
     * Resolved lazily from Koin, so the first access must come after loadKoinModules in onCreate;
     * widgetId is -1 when the extra is absent.
     */
    protected val viewModel: OneWidgetPhotovoltaicViewModel by viewModel { parametersOf(widgetId) }


    /**
     * Creating the observer reads viewModel, so it first runs when onCreate registers it, after
     * the module has been loaded.
     */
    private val firebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, viewModel.configValues)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The module is unloaded before it is loaded, so its definitions are registered fresh
        // before viewModel is resolved two lines below.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()
        setupUI()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }


    /**
     * Reached as the fallback set in setupUI when the nav controller has nothing to navigate up
     * to, so Up closes the activity.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    private fun setupUI() {
        // A missing intent, missing extras or missing title all give an empty toolbar title.
        val title = intent?.extras?.getString("title") ?: ""
        setToolbar(title)

        // The cast throws if the fragment at nav_host_fragment is not a NavHostFragment.
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Registering this activity as the fallback listener sends Up to onNavigateUp when
        // navController cannot handle it.
        val appBarConfiguration = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this).build()
        findViewById<OneToolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)
    }

    private fun setToolbar(title: String) {
        val toolbar: OneToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.title = title
        }
    }

    /**
     * Looks the toolbar up again on each call rather than caching it.
     */
    fun hideToolbar() {
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)
        toolbar.gone()
    }
    fun showToolbar(){
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)
        toolbar.visible()
    }
}
