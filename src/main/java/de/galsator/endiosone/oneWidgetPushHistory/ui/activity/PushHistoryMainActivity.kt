/*
 * Hosts the push-message history screen for one widget, reading the widget id and mock flag from
 * the launching intent and passing both into the view model through Koin. On creation it reloads
 * the Koin modules, attaches the analytics observer, asks the view model for notifications and
 * reacts to network state with a no-connection message. The toolbar title comes from the view
 * model's config values, so the view model is created before the toolbar is built.
 */
package de.galsator.endiosone.oneWidgetPushHistory.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showNoConnection
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetPushHistory.R
import de.galsator.endiosone.oneWidgetPushHistory.di.koinModules
import de.galsator.endiosone.oneWidgetPushHistory.ui.viewmodel.PushHistoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf
import androidx.appcompat.app.AppCompatActivity

class PushHistoryMainActivity : AppCompatActivity() {

    /**
     * Falls back to -1 when the intent carries no widget id.
     */
    private val widgetId: Long by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1) }
    /**
     * Reading this property also creates the view model, because the observer takes its config
     * values.
     */
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, viewModel.configValues)
    }
    private val viewModel: PushHistoryViewModel by viewModel {
        parametersOf(intent.getBooleanExtra(EXTRA_USES_MOCK, false), widgetId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
        setContentView(R.layout.activity_push_history)
        lifecycle.addObserver(firebaseAnalyticsObserver)

        applyTheming()

        viewModel.getNotifications()
        // Only NO_CONNECTION reacts; other states are ignored here.
        viewModel.networkStateLiveData.observe(this, Observer {
            if (it == NetworkState.NO_CONNECTION) {
                showNoConnection()
            }
        })

        setToolbar()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Home still falls through to the superclass result after going back.
        return super.onOptionsItemSelected(item)
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById<OneToolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = viewModel.configValues.tileData.title
        }
    }

    companion object {

        const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"
        const val EXTRA_USES_MOCK = "EXTRA_USES_MOCK"

        /**
         * Builds a launch intent that always turns mock data off.
         */
        fun newInstance(widgetId: Long, context: Context): Intent {
            return Intent(context, PushHistoryMainActivity::class.java)
                .putExtra(EXTRA_WIDGET_ID, widgetId)
                .putExtra(EXTRA_USES_MOCK, false)
        }
    }
}
