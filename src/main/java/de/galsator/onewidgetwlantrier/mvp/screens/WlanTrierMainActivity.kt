/*
 * Shows one widget's screen, opened through newInstance with a widget id in the intent. The id is
 * read lazily and used to look up tile data in the injected TileDataContainer. That data builds
 * the config passed to the analytics observer, so the observer's first use in onCreate resolves
 * the whole chain and throws if no tile data exists for the id. onCreate registers the observer,
 * applies theming and wires the toolbar to the navigation host; onDestroy removes the observer. An
 * Up press that navigation cannot handle finishes the activity.
 */
package de.galsator.onewidgetwlantrier.mvp.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.onewidgetwlantrier.R
import de.galsator.onewidgetwlantrier.config.WlanTrierConfigValues

import org.koin.android.ext.android.inject

class WlanTrierMainActivity : AppCompatActivity(R.layout.one_widget_wlan_trier_activity_overview),
    AppBarConfiguration.OnNavigateUpListener {

    companion object {

        private const val EXTRA_WIDGET_ID = "WLAN_TRIER_EXTRA_WIDGET_ID"

        /**
         * Builds the only intent shape this activity reads: the widget id as a Long extra under
         * EXTRA_WIDGET_ID.
         */
        fun newInstance(context: Context, widgetId: Long): Intent {
            return Intent(context, WlanTrierMainActivity::class.java).apply {
                putExtra(
                    EXTRA_WIDGET_ID,
                    widgetId
                )
            }
        }
    }

    /**
     * Falls back to -1 when the intent carries no id, for example when the activity is started
     * without newInstance.
     */
    private val widgetId by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1L) }
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Throws IllegalStateException when findTileData returns null; this first happens in onCreate,
     * through the observer.
     */
    private val config: WlanTrierConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            WlanTrierConfigValues(it)
        } ?: error("WlanTrierConfigValues are not registered for unknown reason.")
    }
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            this@WlanTrierMainActivity,
            config
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register Firebase Analytics Observer.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        applyTheming()
        setupUI()
    }

    /**
     * Removes the observer before super.onDestroy, mirroring the addObserver call in onCreate.
     */
    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupUI() {
        val navController = navController
        // With no top-level destination ids, the start destination also gets an Up arrow; when the
        // NavController cannot go up, the fallback listener's onNavigateUp below runs.
        val appBarConfiguration = AppBarConfiguration.Builder(
        ).setFallbackOnNavigateUpListener(this@WlanTrierMainActivity).build()
        findViewById<OneToolbar>(R.id.toolbar).setupWithNavController(
            navController,
            appBarConfiguration
        )
    }

    /**
     * Looked up again on every access, so it needs the nav host fragment to exist in the inflated
     * layout.
     */
    private val navController: NavController
        get() = findNavController(R.id.one_widget_wlan_trier_nav_host_fragment)

    /**
     * Finishes the activity first, then returns the superclass result.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    /**
     * Shows titles on the custom toolbar without calling super; a null title becomes an empty
     * string.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<OneToolbar>(R.id.toolbar).setTitle(title ?: "")
    }
}
