/*
 * Hosts the meter-reading screens of one widget. onCreate first swaps in the Koin definitions for
 * the widget's view models and repositories. It then attaches the analytics observer, which
 * resolves the view model for the widget id in the launch intent and reads its config values, and
 * finally themes the activity and sets up the toolbar. The observer is removed in onDestroy, the
 * home arrow acts as back, and screens set the action bar title through the title callback.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.main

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
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.di.repositoryModule
import de.galsator.oneWidgetAnylineDigital.ui.di.viewModelsModule
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class MainAnylineDigitalActivity : AppCompatActivity(R.layout.activity_anyline_digital_main),
    ToolbarTitleChangeListener {

    /**
     * Without the extra the widget id is -1; the view model is still built, but reading its config
     * values then throws.
     */
    private val mainViewModel: MainAnylineDigitalViewModel by viewModel {
        parametersOf(intent.getLongExtra(EXTRA_WIDGET_ID, -1))
    }

    /**
     * Lazy so the view model is first resolved in onCreate, after the modules below have been
     * loaded.
     */
    private val firebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, mainViewModel.widgetConfigValues)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replace any previously loaded definitions of the widget's modules
        listOf(viewModelsModule(applicationContext as Application), repositoryModule).apply {
            unloadKoinModules(this)
            // This runs on every create, so an activity that is created again also reloads the
            // definitions.
            loadKoinModules(this)
        }
        // Adding the observer builds the view model and its config values, so it must follow the
        // module loading; an unknown widget id throws here.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        // Theming and toolbar setup run only after the config values were read without error.
        applyTheming()
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.activity_anyline_digital_main_toolbar))
        // Tints the overflow menu icon with the theme's secondary color; the safe calls skip this
        // when the toolbar or its icon is absent.
        findViewById<OneToolbar>(R.id.activity_anyline_digital_main_toolbar)
            ?.overflowIcon
            ?.colorFilter = ThemeComponent.commonColors.secondary.toColorFilter()
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            // Shows the arrow that onOptionsItemSelected turns into a back press.
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    override fun onDestroy() {
        // Detaches the same lazily built observer that onCreate added.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // After the back press the item still goes to super, and super's result is returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onToolbarTitleChanged(title: String) {
        // Has no effect while there is no support action bar.
        supportActionBar?.title = title
    }

    companion object {
        /**
         * The key shared by newInstance and the view model's parameter, so both sides have to use
         * this constant.
         */
        const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"

        /**
         * The id put here is read back when the view model is created, so it should name a widget
         * with stored tile data.
         */
        fun newInstance(widgetId: Long, context: Context) =
            Intent(context, MainAnylineDigitalActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
    }
}
