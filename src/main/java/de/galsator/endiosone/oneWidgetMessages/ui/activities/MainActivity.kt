/*
 * Shows the messages screen for one widget, whose Long id arrives as an intent extra and is passed
 * on to the view model. The lazy properties form a chain: the id feeds the view model, whose
 * tileWidgetConfig feeds the analytics observer. onCreate reloads the Koin modules, registers the
 * observer, inflates the layout, then wires the toolbar to the navigation graph. An up press with
 * no destination left to go back to ends in onNavigateUp, which finishes the activity.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetMessages.R
import de.galsator.endiosone.oneWidgetMessages.di.koinModules
import de.galsator.endiosone.oneWidgetMessages.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class MainActivity : AppCompatActivity(), AppBarConfiguration.OnNavigateUpListener {

    companion object {
        const val EXTRA_WIDGET_ID = "widgetId"

        /**
         * Puts widgetId under EXTRA_WIDGET_ID, the key the widgetId property reads back.
         */
        fun callingIntent(context: Context, widgetId: Long) : Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
        }
    }

    /**
     * If the extra is missing, the id is -1.
     */
    private val widgetId: Long by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1) }

    private val viewModel: MainViewModel by lazy { getViewModel { parametersOf(widgetId) } }
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        // tileWidgetConfig must implement FirebaseAnalyticsDataProvider, or this cast throws
        // ClassCastException on first access.
        FirebaseAnalyticsObserver(this, viewModel.tileWidgetConfig as FirebaseAnalyticsDataProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = applicationContext as Application
        val list = koinModules(app)
        // Unloading first lets the same module list be loaded again each time the activity is
        // created, for example after a rotation.
        unloadKoinModules(list)
        loadKoinModules(list)
        // Touching the observer here creates the view model through Koin, so it must come after
        // the modules are loaded.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        setContentView(R.layout.activity_messages_main)

        applyTheming()
        setupUI()
    }

    private fun setupUI() {
        setToolbar()
        setNavController()
    }

    private fun setToolbar() {
        val oneToolbar = findViewById<OneToolbar>(R.id.toolbar)
        setSupportActionBar(oneToolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun setNavController() {

        val navController =
            Navigation.findNavController(this, R.id.activity_messages_main_nav_host_fragment)
        // The fallback listener runs when the nav controller cannot navigate up, such as at the
        // start destination, and then calls onNavigateUp below.
        val config = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this)
            .build()
        val oneToolbar = findViewById<OneToolbar>(R.id.toolbar)
        oneToolbar.setupWithNavController(navController, config)
    }

    override fun onNavigateUp(): Boolean {
        // Closes the activity, because the graph has nothing left to go back to.
        finish()
        return super.onNavigateUp()
    }

    override fun onDestroy() {
        // Unregisters the same lazily created observer that onCreate added.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }
}
