/*
 * Hosts the invoices screens for a single widget whose id arrives in the launching intent.
 * onCreate loads the dependency module built for that id, registers the analytics observer, sets
 * up the toolbar and asks MainViewModel to load data. Each observed state hides the progress bar
 * and installs one of two navigation graphs, depending on whether data came back. Fragments push
 * titles through ToolbarTitleChangeListener, and Up with nothing left to pop finishes the
 * activity.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.activities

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

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.di.koinModules
import de.galsator.endiosone.oneWidgetInvoices.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetInvoices.ui.viewmodel.MainViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class MainActivity : AppCompatActivity(), AppBarConfiguration.OnNavigateUpListener,
    ToolbarTitleChangeListener {

    /**
     * Lazy because the intent can only be read once the activity exists; it falls back to -1 when
     * the extra is absent, as with an intent not built by callingIntent.
     */
    private val widgetId: Long by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1) }
    private val colors: Colors.Common by inject()
    private val viewModel: MainViewModel by viewModel()
    /**
     * Lazy so that viewModel, and through it the Koin module, is first touched only after onCreate
     * has loaded that module.
     */
    private val firebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, viewModel.tileWidgetConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unloading first drops definitions left from an earlier launch, so the module tied to
        // this widgetId takes effect; this must run before viewModel or colors is first accessed.
        val module = koinModules(applicationContext as Application, widgetId)
        unloadKoinModules(module)
        loadKoinModules(module)
        lifecycle.addObserver(firebaseAnalyticsObserver)
        setContentView(R.layout.activity_invoices_main)
        applyTheming()
        setToolbar()
        title = viewModel.tileWidgetConfig.tileData.title
        subscribeToViewModel()
    }

    private fun subscribeToViewModel() {
        viewModel.state().observe(this, Observer { state ->
            findViewById<ProgressBar>(R.id.activity_invoices_main_progress_bar).gone()
            // True only for a Success state with non-empty data; a non-Success state or an empty
            // list selects the no-contract graph.
            val hasContracts =
                state is StatefulViewModel.State.Success && (state.data.isNotEmpty()) && state.data.isNotEmpty()
            Log.d(MainActivity::class.java.simpleName, "hasContracts: $hasContracts")
            setNavController(hasContracts)
        })
        viewModel.loadData()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setToolbar() {
        findViewById<OneToolbar>(R.id.activity_invoices_main_toolbar)?.overflowIcon?.colorFilter = colors.secondary.toColorFilter()
        setSupportActionBar(findViewById(R.id.activity_invoices_main_toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * Runs on every observed state, so each emission sets a graph afresh and re-binds the toolbar
     * to the nav controller.
     */
    private fun setNavController(hasContract: Boolean) {
        if (hasContract) {
            findNavController(R.id.nav_host_fragment)
                .setGraph(R.navigation.nav_graph_invoices_main)
        } else {
            findNavController(R.id.nav_host_fragment)
                .setGraph(R.navigation.nav_graph_invoices_no_contract)
        }

        val appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(this)
            .build()
        findViewById<OneToolbar>(R.id.activity_invoices_main_toolbar)
            .setupWithNavController(findNavController(R.id.nav_host_fragment), appBarConfiguration)
    }

    /**
     * Serves as the fallback when the nav controller cannot go further up, so Up from the first
     * screen closes the activity.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    override fun onToolbarTitleChanged(title: String) {
        this.title = title
    }

    companion object {
        const val EXTRA_WIDGET_ID = "widgetId"
        fun callingIntent(context: Context, widgetId: Long): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
        }
    }
}
