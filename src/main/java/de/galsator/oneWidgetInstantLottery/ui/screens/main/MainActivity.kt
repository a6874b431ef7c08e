/*
 * Hosts the instant-lottery flow for one widget. It loads Koin modules, shows a progress bar and
 * asks CheckStatusViewModel for the lottery status. Once a state arrives, it either closes or
 * installs the navigation graph that matches that status. MainViewModel, created with the widget
 * id from the launch intent, supplies the lottery id, the toolbar title and the analytics
 * configuration. The view models and the analytics observer are lazy, so onCreate must load the
 * Koin modules before first touching any of them.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.di.koinModules
import de.galsator.oneWidgetInstantLottery.ui.viewstates.CheckStatusViewState
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class MainActivity : AppCompatActivity(R.layout.activity_instant_lottery_main), AppBarConfiguration.OnNavigateUpListener,
    ToolbarTitleChangeListener {

    companion object {
        /**
         * Intent extra holding the widget id: callingIntent sets it and the MainViewModel lookup
         * reads it.
         */
        const val EXTRA_WIDGET_ID = "widgetId"

        /**
         * Argument keys handed to the win navigation graph.
         */
        const val QR_CODE = "qrCode"
        const val PICK_UP_WIN = "pickUpWin"

        fun callingIntent(context: Context, widgetId: Long) = Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_WIDGET_ID, widgetId)
        }
    }

    private val mainViewModel by lazy {
        getViewModel<MainViewModel> {
            // A missing extra yields -1 as the widget id.
            parametersOf(intent.getLongExtra(EXTRA_WIDGET_ID, -1))
        }
    }

    private val checkStatusViewModel by lazy { getViewModel<CheckStatusViewModel>() }

    /**
     * Creating this also creates mainViewModel, since its widget configuration is read here.
     */
    private val firebaseAnalyticsObserver by lazy { FirebaseAnalyticsObserver(this, mainViewModel.widgetConfigValues) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupKoin()
        lifecycle.addObserver(firebaseAnalyticsObserver)
        setupUI()

        // Every emitted state hides the progress bar; only a Success builds navigation, and any
        // other state closes the activity.
        checkStatusViewModel.state().observe(this, Observer { state ->
            findViewById<ProgressBar>(R.id.activity_instant_lottery_progress_bar).gone()
            when (state) {
                is StatefulViewModel.State.Success -> {
                    setupNavController(state.data)
                }
                else -> {
                    finish()
                }
            }
        })
        findViewById<ProgressBar>(R.id.activity_instant_lottery_progress_bar).visible()
        // A retained view model that already holds a state is not queried again; its existing
        // value reaches the observer above instead.
        if (checkStatusViewModel.state().value == null) {
            checkLotteryStatus()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow acts like back, and the method still returns the superclass result.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }


    private fun setupKoin() {
        val modules = koinModules(applicationContext as Application)
        // Unloading first keeps a repeated onCreate from loading the same module list on top of an
        // earlier load.
        unloadKoinModules(modules)
        loadKoinModules(modules)
    }

    private fun setupUI() {
        applyTheming()
        setToolbar()
    }

    private fun setToolbar() {
        val toolBar: OneToolbar = findViewById(R.id.activity_instant_lottery_toolbar)

        setSupportActionBar(toolBar)

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        // The initial title comes from the widget configuration; later calls to
        // onToolbarTitleChanged replace it.
        onToolbarTitleChanged(mainViewModel.widgetConfigValues.tileData.title)
    }

    private fun setupNavController(state: CheckStatusViewState) {
        val navController: NavController = Navigation.findNavController(this, R.id.activity_instant_lottery_nav_host_fragment)

        with(navController) {
            // The status string selects the graph: for example "FINISHED" gives the over graph,
            // "NOLOTTERY" closes the activity, and any unlisted status falls through to the win
            // flag below.
            when (state.lotteryStatus) {
                "NOTSTARTET" -> this.setGraph(R.navigation.instant_lottery_not_started_nav_graph)
                "FINISHED" -> setGraph(R.navigation.instant_lottery_over_nav_graph)
                "PARTICIPATED" -> setGraph(R.navigation.instant_lottery_lose_nav_graph)
                "NOLOTTERY" -> finish()
                else -> {
                    // For an unlisted status, win true opens the win graph with the QR code, win
                    // false opens the lose graph, and a null win opens the main graph.
                    state.win?.let {
                        if (it) {
                            setGraph(
                                R.navigation.instant_lottery_win_nav_graph,
                                Bundle().apply {
                                    putString(QR_CODE, state.qrCode)
                                    // A null pickUpWin is passed as false.
                                    putBoolean(PICK_UP_WIN, state.pickUpWin ?: false)
                                }
                            )
                        } else {
                            setGraph(R.navigation.instant_lottery_lose_nav_graph)
                        }
                    } ?: run {
                        setGraph(R.navigation.instant_lottery_main_nav_graph)
                    }
                }
            }
        }
    }

    private fun checkLotteryStatus() {
        // The lottery id comes from the widget configuration and is converted to the Long that
        // checkLotteryStatus takes.
        checkStatusViewModel.checkLotteryStatus(mainViewModel.widgetConfigValues.info.lotteryId.toLong())
    }

    override fun onToolbarTitleChanged(title: String) {
        supportActionBar?.title = title
    }
}
