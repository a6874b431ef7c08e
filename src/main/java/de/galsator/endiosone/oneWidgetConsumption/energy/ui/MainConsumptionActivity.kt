/*
 * Shows the consumption screen for one widget id taken from the launch intent and chooses which
 * graph its nav host displays. onCreate reloads the Koin modules, takes the title from the view
 * model's tile config, sets up the toolbar and subscribes to the view model. Only then does it
 * call refresh, so the graph is set once a state arrives. Progress events toggle the loading bar,
 * and a lost connection shows a toast.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.components.PreferencesComponent
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetConsumption.di.repositoriesModule
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.di.viewModelsModule
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.utils.toColorFilter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Per-widget preference key; while it reads false or is absent, a config with an intro page gets
 * the intro graph.
 */
const val PREFS_INTRO_SHOWN = "PREFS_INTRO_SHOWN"

fun koinModules(application: Application) = listOf(repositoriesModule, viewModelsModule(application))

class MainConsumptionActivity : AppCompatActivity(), KoinComponent,
    ToolbarTitleChangeListener, AppBarConfiguration.OnNavigateUpListener {

    companion object {
        const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"

        fun newInstance(
                widgetId: Long,
                context: Context
        ): Intent {
            val intent = Intent(context, MainConsumptionActivity::class.java)
            intent.putExtra(EXTRA_WIDGET_ID, widgetId)
            return intent
        }
    }

    private val secondaryColor = ThemeComponent.commonColors.secondary

    // Koin creates MainViewModel on first access and passes it the widget id from the intent, or
    // -1 when the extra is missing.
    private val mainViewModel: MainViewModel by viewModel(
            parameters = { //Thema Koin Viewmodel injection mit custom parametern
                parametersOf(intent.getLongExtra(EXTRA_WIDGET_ID, -1)) //Widget ID von Intent auslesen
            }
    )

    private val logger: OneLogger by inject()
    private val logTag: String = MainConsumptionActivity::class.java.simpleName
    // Preferences are scoped to the view model's widget id, so each widget keeps its own intro
    // flag. Because the property is lazy, its first read also forces the view model to be created.
    private val preferences: OnePreferences by lazy {
        PreferencesComponent.getPreferences(
                mainViewModel.widgetId
        )
    } //Lazy heißt hier, dass diese Property erst initialisiert wird, wenn sie zum ersten Mal referenziert wird

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The modules are unloaded and loaded again on every creation. This must happen before the
        // first mainViewModel access on the next line, which resolves the view model from these
        // modules.
        val modules = koinModules(applicationContext as Application)
        unloadKoinModules(modules)
        loadKoinModules(modules)

        title = mainViewModel.tileWidgetConfig.title

        setContentView(R.layout.activity_consumption_main)

        applyTheming()

        setupToolbar()

        subscribeToViewModel()

        // The bar starts hidden; only Progress view events show it again.
        findViewById<ContentLoadingProgressBar>(R.id.activity_consumption_main_progress).hide()

        // Triggers loading; the resulting state drives the choice of navigation graph in
        // subscribeToViewModel.
        mainViewModel.refresh()
    }

    /**
     * Viewmodel Events hier entgegennehmen und bei Bedarf darauf reagieren
     */
    private fun subscribeToViewModel() {

        mainViewModel.viewEvents().observe(this, Observer { it ->
            if (it is StatefulViewModel.ViewEvent.Progress) {
                if (it.showProgress) {
                    findViewById<ContentLoadingProgressBar>(R.id.activity_consumption_main_progress).show()
                } else {
                    findViewById<ContentLoadingProgressBar>(R.id.activity_consumption_main_progress).hide()
                }
            }
        })

        mainViewModel.networkStateLiveData.observe(this, Observer {
            if (it === NetworkState.NO_CONNECTION) {
                this.showLostConnectionToast()
            }
        })

        // Only a Success whose data is a non-empty list opens the main graph. An empty list or any
        // non-Success state sets the no-data graph, and every emitted state calls setGraph again.
        mainViewModel.state().observe(this, Observer {
            if (it is StatefulViewModel.State.Success<*>) {
                val resultList = it.data as List<*>

                if (resultList.isNullOrEmpty()) {
                    setupNoDataNavigation()
                } else {
                    setupMainScreenNavigation()
                }
            } else {
                setupNoDataNavigation()
            }
        })
    }

    private fun setupNoDataNavigation() {
        logger.d(logTag, "No data navigation")

        val navController = findNavController(R.id.activity_consumption_main_nav_host_fragment)
        navController.setGraph(R.navigation.one_widget_consumption_nav_graph_main_no_data)
    }

    private fun setupMainScreenNavigation() {
        // Despite its name, firstRun is true once the intro has been marked as shown. Example:
        // hasIntroPage true with the flag unset gives the intro graph; a true flag or hasIntroPage
        // false gives the no-intro graph.
        val firstRun = preferences.getBoolean(PREFS_INTRO_SHOWN, false)
        setNavController(mainViewModel.tileWidgetConfig.hasIntroPage && firstRun == false)
    }

    private fun setNavController(hasIntro: Boolean) {
        if (hasIntro) {
            logger.d(logTag, "Main navigation with Intro")

            val navController = findNavController(R.id.activity_consumption_main_nav_host_fragment)
            navController.setGraph(R.navigation.one_widget_consumption_nav_graph_main_with_intro)
        } else {
            logger.d(logTag, "Main navigation without Intro")

            val navController = findNavController(R.id.activity_consumption_main_nav_host_fragment)
            navController.setGraph(R.navigation.one_widget_consumption_nav_graph_main_no_intro)
        }
    }

    private fun setupToolbar() {
        // The overflow icon is tinted with the theme's secondary colour before the toolbar becomes
        // the action bar, whose up button is then enabled.
        findViewById<OneToolbar?>(R.id.activity_consumption_main_toolbar)?.overflowIcon?.colorFilter =
            secondaryColor.toColorFilter()
        setSupportActionBar(findViewById<OneToolbar>(R.id.activity_consumption_main_toolbar))
        supportActionBar?.apply {
            this.setDisplayShowTitleEnabled(true)
            this.setDisplayHomeAsUpEnabled(true)
            this.setHomeButtonEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button is handled as a back press; the superclass result is still returned
        // for every item.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNavigateUp(): Boolean {
        // Up navigation closes the activity rather than moving within the nav graph.
        finish()
        return super.onNavigateUp()
    }

    // Replaces the action bar title, first set from the tile config in onCreate, with the given
    // one.
    override fun onToolbarTitleChanged(title: String) {
        supportActionBar?.title = title
    }
}
