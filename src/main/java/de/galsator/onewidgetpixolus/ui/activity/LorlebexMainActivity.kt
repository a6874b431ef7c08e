/*
 * Hosts the Lorlebex screens for one widget. The launching Intent carries the widget id, which is
 * used on first access to load the tile data into LorlebexConfigValues. That config feeds both the
 * analytics lifecycle observer and the toolbar title. onCreate registers the observer, which
 * forces the config to load, then applies theming and wires the toolbar to the nav controller;
 * onDestroy unregisters the observer. When Up has no destination left in the graph, the fallback
 * listener finishes the activity.
 */
package de.galsator.onewidgetpixolus.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.config.LorlebexConfigValues
import org.koin.android.ext.android.inject

class LorlebexMainActivity :
    AppCompatActivity(R.layout.one_widget_lorlebex_activity_overview),
    AppBarConfiguration.OnNavigateUpListener {

    companion object {
        private const val EXTRA_WIDGET_ID = "widgetId"

        /**
         * Builds the Intent whose Long extra is read back by widgetId below.
         */
        fun newInstance(context: Context, widgetId: Long): Intent {
            return Intent(context, LorlebexMainActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
        }
    }

    /**
     * Falls back to -1 when the extra is absent, and that value is passed to findTileData
     * unchanged.
     */
    private val widgetId by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1L) }

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Evaluated on first access, which happens in onCreate through firebaseAnalyticsObserver. A
     * widget id with no registered tile data stops there with the IllegalStateException from
     * error().
     */
    private val config by lazy {
        (tileDataContainer.findTileData(widgetId)
            ?: error("LorlebexConfigValues are not registered for unknown reason.")).run {
            LorlebexConfigValues(this@run)
        }
    }

    private val firebaseAnalyticsObserver by lazy {
        // Throws ClassCastException if LorlebexConfigValues does not implement
        // FirebaseAnalyticsDataProvider.
        FirebaseAnalyticsObserver(this, config as FirebaseAnalyticsDataProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // Touching firebaseAnalyticsObserver here forces config to load, so an unknown widget id
        // fails before any UI is set up.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()
        setupUI()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupUI() {
        val navController = getNavController()
        // This activity is the fallback listener, so pressing Up at the graph's start destination
        // reaches onNavigateUp below.
        val appBarConfiguration = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this).build()
        findViewById<OneToolbar>(R.id.toolbar).apply {
            (this as Toolbar).setupWithNavController(navController, appBarConfiguration)
        }
        // Goes through the overridden setTitle, so the text is written to the OneToolbar.
        title = config.tileData.title
    }

    /**
     * Finishes the activity first, then returns whatever the default implementation reports.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    override fun setTitle(title: CharSequence?) {
        // A null title is shown as an empty string.
        findViewById<OneToolbar>(R.id.toolbar).setTitle(title ?: "")
    }

    /**
     * Needs the layout passed to the constructor to be inflated already, which happens in
     * super.onCreate.
     */
    fun getNavController(): NavController = Navigation.findNavController(this, R.id.one_widget_lorlebex_nav_host_fragment)
}
