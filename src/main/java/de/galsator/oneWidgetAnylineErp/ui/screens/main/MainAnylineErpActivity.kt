/*
 * Hosts the meter-report screen for a single widget whose Long id arrives as an intent extra and
 * is handed to the view model. On create it re-registers this feature's Koin modules, then
 * attaches an analytics lifecycle observer built from the view model's config values, applies
 * theming and sets up the toolbar. Child screens change the title through
 * ToolbarTitleChangeListener, and the observer is removed again on destroy.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.oneWidgetAnylineErp.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class MainAnylineErpActivity : AppCompatActivity(R.layout.activity_anyline_erp_main), ToolbarTitleChangeListener {

    private val mainViewModel: MainAnylineErpViewModel by viewModel {
        // A missing extra yields -1L, which is then used as the widget id.
        parametersOf(intent.getLongExtra(EXTRA_WIDGET_ID, -1L))
    }

    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, mainViewModel.widgetConfigValues)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val modules = koinModules(applicationContext as Application)
        // Unloading before loading means each create registers these definitions fresh rather than
        // on top of those from an earlier instance.
        unloadKoinModules(modules)
        loadKoinModules(modules)
        // Must follow the module load: first access creates the view model and reads
        // widgetConfigValues, which throws IllegalStateException when no tile data matches the
        // widget id.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<OneToolbar>(R.id.activity_anyline_erp_main_toolbar))
        // Tints the overflow icon with the theme's secondary color.
        findViewById<OneToolbar?>(R.id.activity_anyline_erp_main_toolbar)?.overflowIcon?.colorFilter =
            ThemeComponent.commonColors.secondary.toColorFilter()
        supportActionBar?.run {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow acts as back, then still falls through to the superclass handler.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onToolbarTitleChanged(title: String) {
        supportActionBar?.title = title
    }

    companion object {
        const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"

        /**
         * Returns a launch Intent rather than an activity.
         */
        fun newInstance(widgetId: Long, context: Context): Intent {
            return Intent(context, MainAnylineErpActivity::class.java)
                .putExtra(EXTRA_WIDGET_ID, widgetId)
        }
    }
}
