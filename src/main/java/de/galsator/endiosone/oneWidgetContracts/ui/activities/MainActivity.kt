/*
 * Shows a widget's contract screens. It reads the widget id from the launching intent and loads
 * that widget's Koin modules before anything resolves the view model. Each state the view model
 * emits hides the progress bar and picks one of two navigation graphs. The toolbar is set as the
 * action bar before any graph is attached to it. Navigating up with no earlier destination closes
 * the activity.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.oneWidgetContracts.R
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.endiosone.oneWidgetContracts.di.koinModules
import de.galsator.endiosone.oneWidgetContracts.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetContracts.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

/**
 * Main activity of this Widget
 */
class MainActivity : AppCompatActivity(), AppBarConfiguration.OnNavigateUpListener,
    ToolbarTitleChangeListener {

    /**
     * Widget Id
     */
    private val widgetId: Long by lazy {
        // Falls back to -1L when the intent has no widget id extra.
        intent.getLongExtra(EXTRA_WIDGET_ID, -1L)
    }

    /**
     * Main ViewModel
     */
    private val viewModel: MainViewModel by viewModel()

    /**
     * Firebase Observer
     */
    private val firebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            this,
            viewModel.tileWidgetConfig
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unloading these modules before loading them keeps the same definitions from being
        // registered twice when the activity is recreated.
        val modules = koinModules(applicationContext as Application, widgetId)
        unloadKoinModules(modules)
        loadKoinModules(modules)
        // Reading the lazy observer here first resolves viewModel, so this must stay after the
        // modules are loaded.
        lifecycle.addObserver(firebaseAnalyticsObserver)

        setContentView(R.layout.activity_contracts_main)
        applyTheming()

        setToolbar()
        subscribeToViewModel()

    }

    /**
     * Subscribe to the [viewModel]
     */
    private fun subscribeToViewModel() {
        viewModel.state().observe(this, Observer {
            findViewById<ProgressBar>(R.id.activity_contracts_main_progress_bar).gone()
            // True only for a Success with a non-empty list, since map keeps the list size. A
            // Success with two configs gives true, while an empty list or a non-success state
            // gives false.
            val hasContracts =
                (it as? StatefulViewModel.State.Success)?.data?.map { config -> config.contract }
                    ?.isNotEmpty() == true
            Log.d(MainActivity::class.java.simpleName, "hasContracts: $hasContracts")
            // Runs on every emission, so the graph is set again each time the state changes.
            setNavController(hasContracts)
        })
        // Called after the observer is registered, so the first emitted state is not missed.
        viewModel.loadData()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    /**
     * Set overflow icon color and support action bar
     */
    private fun setToolbar() {
        // The overflow icon is tinted with the theme's secondary colour. The safe calls skip the
        // tint if the toolbar or its icon is absent.
        findViewById<OneToolbar>(R.id.activity_contracts_main_toolbar)?.overflowIcon?.setColorFilter(
            ThemeComponent.commonColors.secondary.toColorFilter()
        )

        setSupportActionBar(findViewById<OneToolbar>(R.id.activity_contracts_main_toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * Set NavController, depending on whether a contract exists or not
     *
     * @param hasContract Whether a contract exists
     */
    private fun setNavController(hasContract: Boolean) {
        // The contracts graph is used when contracts exist, and the no-contract graph otherwise.
        findNavController(R.id.nav_host_fragment).apply {
            if (hasContract) {
                setGraph(R.navigation.nav_graph_contracts_main)
            } else {
                setGraph(R.navigation.nav_graph_contracts_no_contract)
            }
        }
        // With this as the fallback, navigating up where the graph has nothing to pop calls
        // onNavigateUp below.
        val configuration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(this).build()
        findViewById<OneToolbar>(R.id.activity_contracts_main_toolbar)
            .setupWithNavController(
                findNavController(R.id.nav_host_fragment),
                configuration
            )
    }

    override fun onNavigateUp(): Boolean {
        // Finishes the activity, so up from the graph's start closes the widget screen.
        finish()
        return super.onNavigateUp()
    }

    override fun onToolbarTitleChanged(title: String) {
        this.title = title
    }

    companion object {

        const val EXTRA_WIDGET_ID = "widgetId"

        /**
         * Builds the intent that carries the id later read by widgetId.
         */
        fun callingIntent(context: Context, widgetId: Long): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
        }
    }


}
