package de.galsator.oneWidgetMeterReading.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetMeterReading.R
import de.galsator.oneWidgetMeterReading.screens.form.FormDetailsViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

/**
 * Activity for displaying the main meter reading screen.
 */
class MainMeterReadingActivity : AppCompatActivity(R.layout.activity_meter_reading_main),
    KoinComponent {

    /**
     * The widget ID is retrieved from the intent extras.
     */
    private val widgetId: Long by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1) }

    /**
     * The view model associated with this activity.
     */
    private val viewModel: FormDetailsViewModel by viewModel { parametersOf(widgetId) }

    /**
     * This is lazy so the view model is only resolved after onCreate has loaded the Koin modules.
     * The cast throws if configValues is not a FirebaseAnalyticsDataProvider.
     */
    private val firebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            this@MainMeterReadingActivity,
            viewModel.configValues as FirebaseAnalyticsDataProvider
        )
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unload first so a recreated activity reloads the modules instead of loading them twice.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)

        // This must come after the modules are loaded, because creating the observer resolves the
        // view model.
        lifecycle.addObserver(firebaseAnalyticsObserver)

        val navController = findNavController(R.id.activity_main_fragment)

        // The intent extras, including the widget ID, become the start destination's arguments.
        navController.setGraph(R.navigation.meter_reading_navigation_graph, intent.extras)

        applyTheming()
        setupToolbar()

    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home button acts as back, and the event still goes to the superclass.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets up the toolbar for the activity.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById<OneToolbar>(R.id.activity_main_toolbar))

        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
    }

    companion object {

        const val EXTRA_WIDGET_ID = "widgetId"

        /**
         * Creates a new instance of the MainMeterReadingActivity with the given widget ID.
         * @param context: The context from which the activity is launched.
         * @param widgetId: The widget ID associated with the meter reading.
         * @return An intent to start the MainMeterReadingActivity.
         */
        fun newInstance(context: Context, widgetId: Long): Intent =
            Intent(context, MainMeterReadingActivity::class.java).apply {
                // Without this extra, widgetId falls back to -1.
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
    }
}
