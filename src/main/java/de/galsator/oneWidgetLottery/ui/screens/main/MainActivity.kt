/*
 * Hosts the lottery widget screen and picks its content from the lottery status. onCreate reloads
 * the Koin modules, attaches the analytics observer and sets up the themed toolbar. It then asks
 * CheckStatusViewModel for the status once. The observed result either selects a navigation graph
 * for the nav host or closes the activity. MainViewModel is built from the widget id in the
 * launching intent. Its widgetConfigValues supply the toolbar title, the lottery id and the
 * analytics data.
 */
package de.galsator.oneWidgetLottery.ui.screens.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.user.OneUserService
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.di.koinModules
import de.galsator.oneWidgetLottery.ui.viewstates.CheckStatusViewState

import kotlinx.android.synthetic.main.activity_lottery_main.*

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class MainActivity : AppCompatActivity(R.layout.activity_lottery_main),
        AppBarConfiguration.OnNavigateUpListener, ToolbarTitleChangeListener {

    private val oneUserService: OneUserService by lazy {
        getKoin().rootScope.get<OneUserService>()
    }

    private val mainViewModel: MainViewModel by viewModel {
        // Falls back to -1 when the intent carries no widget id, for example when it was not built
        // with callingIntent.
        parametersOf(intent.getLongExtra(EXTRA_WIDGET_ID, -1L))
    }

    private val checkStatusViewModel: CheckStatusViewModel by viewModel()

    /**
     * Lazy, so mainViewModel is first created in onCreate, after setupKoin has loaded the modules.
     */
    private val firebaseAnalyticsObserver by lazy { FirebaseAnalyticsObserver(this, mainViewModel.widgetConfigValues) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupKoin()
        lifecycle.addObserver(firebaseAnalyticsObserver)
        setupUI()
        // Any result hides the progress bar. Only Success goes on to navigation, and every other
        // state closes the activity.
        checkStatusViewModel.state().observe(this, Observer { resource ->
            activity_lottery_progress_bar.gone()
            when (resource) {
                is StatefulViewModel.State.Success -> setupNavController(resource.data)
                else -> finish()
            }
        })
        activity_lottery_progress_bar.visible()
        // The view model outlives configuration changes, so a status that is already held is
        // redelivered to the new observer instead of being requested again.
        if (checkStatusViewModel.state().value == null) {
            checkLotteryStatus()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow behaves like Back, and the call still falls through to the default
            // handling.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Detaches the observer added in onCreate, so it is not left attached to a destroyed
        // activity.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    /**
     * Replaces any previously loaded widget modules with fresh ones.
     */
    private fun setupKoin() {
        val modules = koinModules(applicationContext as Application)
        // Unloading first lets a repeated launch register these definitions again instead of
        // adding them on top of ones already loaded.
        unloadKoinModules(modules)
        loadKoinModules(modules)
    }

    private fun setupUI() {
        applyTheming()
        setToolbar()
    }

    private fun setToolbar() {
        setSupportActionBar(activity_lottery_toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        // Sets the initial title from the widget config. Later changes arrive through
        // onToolbarTitleChanged.
        onToolbarTitleChanged(mainViewModel.widgetConfigValues.tileData.title)
    }

    /**
     * Picks the navigation graph for the lottery status; closes the screen when there is no lottery.
     */
    private fun setupNavController(state: CheckStatusViewState) {
        val navController = Navigation.findNavController(this, R.id.activity_lottery_nav_host_fragment)
        // The status strings must match exactly. For example, "FINISHED" shows the lottery-over
        // graph, while any status not listed here gets the main graph.
        when (state.lotteryStatus) {
            "NOTSTARTET" -> navController.setGraph(R.navigation.lottery_not_started_nav_graph)
            "NOLOTTERY" -> finish()
            "FINISHED" -> navController.setGraph(R.navigation.lottery_over_nav_graph)
            "PARTICIPATED" -> navController.setGraph(R.navigation.lottery_participated_nav_graph)
            else -> navController.setGraph(R.navigation.lottery_main_nav_graph)
        }
    }

    private fun checkLotteryStatus() {
        checkStatusViewModel.checkLotteryStatus(mainViewModel.widgetConfigValues.info.lotteryId)
    }

    override fun onToolbarTitleChanged(title: String) {
        supportActionBar?.title = title
    }

    companion object {

        const val EXTRA_WIDGET_ID = "widgetId"

        /**
         * Builds the intent carrying the widget id that mainViewModel reads back from
         * EXTRA_WIDGET_ID.
         */
        fun callingIntent(context: Context, widgetId: Long) =
                Intent(context, MainActivity::class.java).apply {
                    putExtra(EXTRA_WIDGET_ID, widgetId)
                }
    }
}
