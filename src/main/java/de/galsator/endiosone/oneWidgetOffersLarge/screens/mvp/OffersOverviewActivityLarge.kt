/*
 * Provides the large offers widget's overview screen by giving the shared overview activity its
 * toolbar, layout, navigation host and navigation graph. In onCreate, it reloads a combined Koin
 * module set before the base onCreate and setupUI run.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.mvp

import android.content.Context
import android.content.Intent
import android.os.Bundle

import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetOffers.screens.activities.OffersBaseOverviewActivity
import de.galsator.endiosone.oneWidgetOffers.di.koinModules
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.di.repositoriesModule

import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

/**
 * The shared offers modules plus this variant's repository module, which onCreate unloads and
 * loads as one list.
 */
val koinModulesLarge = koinModules + repositoriesModule

class OffersOverviewActivityLarge : OffersBaseOverviewActivity() {

    companion object {
        /**
         * The widget id goes into the "widgetId" extra, so any code reading it must use the same
         * key.
         */
        fun callingIntent(context: Context, widgetId: Long): Intent {
            return Intent(context, OffersOverviewActivityLarge::class.java).apply {
                putExtra("widgetId", widgetId)
            }
        }
    }

    override val toolbar: OneToolbar get() = findViewById(R.id.toolbar)
    override val layoutId: Int get() = R.layout.one_widget_offers_overview_activity_large
    override val navHostid: Int get() = R.id.nav_host_fragment_large
    override val navGraph: Int get() = R.navigation.one_widget_offers_nav_graph_large

    override fun onCreate(savedInstanceState: Bundle?) {
        // Unloading first means each creation loads these definitions fresh, not on top of a load
        // from an earlier instance.
        unloadKoinModules(koinModulesLarge)
        loadKoinModules(koinModulesLarge)
        super.onCreate(savedInstanceState)
        setupUI()
    }
}
