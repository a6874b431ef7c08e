/*
 * Shows a bank-data widget screen. It reads a widget id from the launching intent, looks up that
 * widget's tile data to build its config, reloads the widget's Koin modules and then asks the view
 * model to load data. A progress indicator shows while loading and hides when any state arrives.
 * On success, the navigation graph is chosen by whether any contract carries bank data. The lazy
 * properties form a chain (widget id, tile data, config, analytics observer), so adding the
 * observer at the start of onCreate resolves all of them.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.di.koinModules
import de.galsator.endiosone.oneWidgetBankData.tile.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener

import kotlinx.android.synthetic.main.activity_bank_data_main.*

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class MainActivity : AppCompatActivity(), ToolbarTitleChangeListener, AppBarConfiguration.OnNavigateUpListener {

    companion object {
        const val EXTRA_WIDGET_ID = "widgetId"

        /**
         * Builds the intent that carries the widget id, so that widgetId reads a real id instead
         * of the -1 default.
         */
        fun callingIntent(context: Context, widgetId: Long): Intent {
            return Intent(context, MainActivity::class.java)
                    .putExtra(EXTRA_WIDGET_ID, widgetId)
        }
    }

    /**
     * Falls back to -1 when the extra is absent, and that value is then passed to findTileData.
     */
    private val widgetId: Long by lazy {
        intent.getLongExtra(EXTRA_WIDGET_ID, -1)
    }
    private val tileDataContainer: TileDataContainer by lazy { getKoin().get<TileDataContainer>() }
    private val tileWidgetConfig by lazy {
        // error() throws IllegalStateException when no tile data exists for widgetId. The first
        // access is in onCreate through the analytics observer, so an unknown id fails there.
        BankDataConfigValues(tileDataContainer.findTileData(widgetId)
            ?: error("BankDataConfigValues are not registered for unknown reason."))
    }
    private val firebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, tileWidgetConfig)
    }
    /**
     * Resolved lazily, so it is first created in subscribeToVm, after the Koin modules for this
     * widget have been loaded.
     */
    private val viewModel: MainViewModel by lazy { getViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(firebaseAnalyticsObserver)
        // Reload the Koin modules bound to this widget
        val koinModules = koinModules(widgetId, application = applicationContext as Application)
        // Modules are unloaded before being loaded again, so definitions from an earlier load are
        // not kept alongside those for the current widgetId.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)

        setContentView(R.layout.activity_bank_data_main)
        applyTheming()
        setupUI()
        subscribeToVm()
        // Shown before loadData starts and hidden by the state observer on every outcome, success
        // or not.
        activity_bank_data_main_progress.visible()
        viewModel.loadData()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupUI() {
        setToolbar()
        onToolbarTitleChanged(tileWidgetConfig.title)
    }

    private fun subscribeToVm() {
        viewModel.state().observe(this, Observer { state ->
            activity_bank_data_main_progress.hide()
            when (state) {
                is StatefulViewModel.State.Success -> {
                    // Example: two contracts where one has non-null bankData gives true and the
                    // main graph. An empty contracts list gives false and the empty graph.
                    val hasBankData = state.data.contracts.any { it.bankData != null }
                    setNavController(hasBankData)
                }
                else -> handleNonSuccessState(state)
            }
        })
    }

    private fun setToolbar() {
        activity_bank_data_main_toolbar?.overflowIcon?.colorFilter = ThemeComponent.commonColors.secondary.toColorFilter()
        setSupportActionBar(activity_bank_data_main_toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * Closes the activity instead of moving up inside the navigation graph.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    override fun onToolbarTitleChanged(title: String) {
        supportActionBar?.title = title
    }

    private fun setNavController(hasBankData: Boolean) {
        val navController = findNavController(R.id.activity_bank_data_main_nav_host_fragment)

        if (hasBankData) {
            navController.setGraph(R.navigation.bank_data_nav_graph_main)
        } else {
            navController.setGraph(R.navigation.bank_data_nav_graph_main_empty)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.page_profile -> {
                // Passes the view model's widgetId, not this activity's widgetId property.
                deeplinkMenuHelper.handleDeeplink(viewModel.widgetId, item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
