/*
 * Hosts the basic offers overview by giving the base activity its layout, toolbar, nav host and
 * nav graph ids, and builds the intent that opens it with a widget id.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.screens.mvp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetOffers.di.koinModules
import de.galsator.endiosone.oneWidgetOffers.screens.activities.OffersBaseOverviewActivity
import de.galsator.endiosone.oneWidgetOffersBasic.R
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class OffersOverviewActivityBasic : OffersBaseOverviewActivity() {
    companion object {
        /**
         * Puts the id in the "widgetId" extra; readers must use that exact key.
         */
        fun callingIntent(context: Context, widgetId: Long): Intent {
            val intent = Intent(context, OffersOverviewActivityBasic::class.java)
            intent.putExtra("widgetId", widgetId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The shared Koin modules are unloaded before loading, so each creation loads one fresh
        // set, and both steps run before the parent's onCreate.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
        super.onCreate(savedInstanceState)
        setupUI()
    }

    override val toolbar: OneToolbar
        get() = findViewById(R.id.toolbar)

    override val layoutId: Int
        get() = R.layout.one_widget_offers_overview_activity_basic

    override val navHostid: Int
        get() = R.id.nav_host_fragment

    override val navGraph: Int
        get() = R.navigation.one_widget_offers_nav_graph_basic
}
