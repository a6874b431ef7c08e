/*
 * Hosts the report screen for one widget, whose id arrives as an intent extra. On creation it
 * reloads the report Koin modules, attaches an analytics lifecycle observer, inflates the layout,
 * applies theming and installs the toolbar with an up button. The lazy fields form a chain: the
 * observer reads the view model's config, and the view model is built from widgetId. Other code
 * can retitle the toolbar through ToolbarTitleChangeListener.
 */
package de.galsator.endiosone.oneWidgetReport.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.di.repositoriesModule
import de.galsator.endiosone.oneWidgetReport.di.viewModelsModule

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

private val koinModules = listOf(
    repositoriesModule,
    viewModelsModule
)

/**
 * Function to get koin modules for the report widget.
 */
fun getKoinModules() = koinModules

class MainReportActivity : AppCompatActivity(), KoinComponent, ToolbarTitleChangeListener {

    companion object {
        const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"

        fun callingIntent(context: Context, widgetId: Long) =
            Intent(context, MainReportActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
    }


    /**
     * Falls back to -1 when the intent lacks the extra, for example when it was not built by
     * callingIntent.
     */
    private val widgetId: Long by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1L) }

    private val viewModel: MainViewModel by lazy { getViewModel { parametersOf(widgetId) } }

    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            this,
            viewModel.tileWidgetConfig
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unloading first means a recreated activity reloads these definitions instead of adding
        // them on top of the existing ones.
        unloadKoinModules(getKoinModules())
        loadKoinModules(getKoinModules())

        // Reading the observer here resolves the view model and its tileWidgetConfig. This needs
        // the modules loaded above, and it throws if no tile data was saved for widgetId.
        lifecycle.addObserver(firebaseAnalyticsObserver)

        setContentView(R.layout.activity_report_main)

        applyTheming()

        setupToolbar()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<OneToolbar>(R.id.activity_consumption_main_toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow acts like back, but the item is still passed on to super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onToolbarTitleChanged(title: String) {
        supportActionBar?.title = title
    }
}
