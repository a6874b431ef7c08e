/*
 * Hosts the QR widget's screens. It reads a widget id from its intent and looks up that widget's
 * tile data. From that data it sets the toolbar title and picks the start screen of a navigation
 * graph. Configuration is resolved lazily on first use, and that happens in onCreate when the
 * analytics observer is built. As a result, an unknown widget id fails before any UI is set up.
 */
package de.galsator.endiosone.oneWidgetQR.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetQR.R
import de.galsator.endiosone.oneWidgetQR.config.QRConfigValues
import org.koin.android.ext.android.inject

class QRMainActivity : AppCompatActivity(R.layout.one_widget_qr_activity_overview),
    AppBarConfiguration.OnNavigateUpListener {

    companion object {
        const val EXTRA_WIDGET_ID = "EXTRA_QR_WIDGET_ID"

        /**
         * Builds the intent whose Long extra widgetId later reads back.
         */
        fun newInstance(context: Context, widgetId: Long): Intent {
            return Intent(context, QRMainActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
        }
    }

    private val widgetId by lazy {
        // A missing extra yields -1, which is then looked up. A null lookup result makes config
        // throw IllegalStateException.
        intent.getLongExtra(EXTRA_WIDGET_ID, -1L)
    }

    private val tileDataContainer: TileDataContainer by inject()

    private val config: QRConfigValues by lazy {
        val tileData = tileDataContainer.findTileData(widgetId)
        checkNotNull(tileData) {
            "QRConfigValues are not registered for unknown reason."
        }
        QRConfigValues(tileData)
    }

    private val firebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the observer here constructs it, and constructing it forces config to load.
        lifecycle.addObserver(firebaseAnalyticsObserver)

        applyTheming()
        setupUI()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    override fun onNavigateUp(): Boolean {
        // This is the fallback when the nav controller has nothing to go up to, and finishing
        // closes the QR screens.
        finish()
        return super.onNavigateUp()
    }

    private fun setupUI() {
        setToolbar(config.tileData.title)

        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val graph = navController.navInflater.inflate(R.navigation.one_widget_qr_nav_graph)
        // Without any explanatory content the scanner is shown right away
        graph.startDestination = if (config.tileData.title.isEmpty()
            && config.image.isEmpty()
            && config.description.isEmpty()) {
            R.id.oneWidgetQRScannerFragment
        } else {
            R.id.oneWidgetQRDetailsFragment
        }
        // The widget id is passed to the start destination as an argument, under the same key as
        // the intent extra.
        navController.setGraph(graph, bundleOf(EXTRA_WIDGET_ID to widgetId))

        // No top-level destinations are given, so the toolbar shows an up arrow even on the start
        // destination, and pressing it there reaches onNavigateUp.
        val appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(this@QRMainActivity)
            .build()

        findViewById<OneToolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)
    }

    private fun setToolbar(title: String) {
        setSupportActionBar(findViewById<OneToolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setTitle(title)
        }
    }
}
