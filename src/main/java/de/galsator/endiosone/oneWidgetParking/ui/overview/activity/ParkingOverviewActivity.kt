/*
 * Shows the parking overview for one widget, whose id comes in the launching intent and is handed
 * to Koin to build the view model. The view model's config supplies the toolbar title and the
 * analytics observer. onCreate reloads the Koin modules before any lazy property is touched, then
 * wires analytics, the layout, toolbar navigation and network-state observation, and finally
 * starts loading parking spots.
 */
package de.galsator.endiosone.oneWidgetParking.ui.overview.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.di.koinModules
import de.galsator.endiosone.oneWidgetParking.tile.ParkingConfigValues
import de.galsator.endiosone.oneWidgetParking.ui.overview.viewmodel.ParkingViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class ParkingOverviewActivity : AppCompatActivity(), AppBarConfiguration.OnNavigateUpListener {

  companion object {

    const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"

    fun callingIntent(context: Context, widgetId: Long): Intent {
      return Intent(context, ParkingOverviewActivity::class.java).apply {
        putExtra(EXTRA_WIDGET_ID, widgetId)
      }
    }
  }

  /**
   * Resolved on first access; an intent without the extra passes -1 as the widget id.
   */
  private val viewModel: ParkingViewModel by lazy {
    getViewModel<ParkingViewModel>(parameters = {
      parametersOf(intent.getLongExtra(EXTRA_WIDGET_ID, -1L))
    })
  }

  private val config: ParkingConfigValues by lazy { viewModel.configValues }

  private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
    FirebaseAnalyticsObserver(this, config)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Unloading first means the same modules are registered afresh rather than loaded on top of an
    // earlier registration.
    unloadKoinModules(koinModules(application))
    loadKoinModules(koinModules(application))
    // This is the first read of config, so the view model is created here, after the modules above
    // are loaded.
    lifecycle.addObserver(firebaseAnalyticsObserver)
    setContentView(R.layout.activity_parking_overview)
    setupUI()
    subscribeToViewModel()
    // Started last, once the network-state observer is attached.
    viewModel.loadParkingSpots()
  }

  override fun onDestroy() {
    lifecycle.removeObserver(firebaseAnalyticsObserver)
    super.onDestroy()
  }

  private fun subscribeToViewModel() {
    viewModel.networkStateLiveData.observe(this, Observer { state ->
      if (state == NetworkState.NO_CONNECTION) {
        showLostConnectionToast()
      }
    })
  }

  /**
   * Reached only as the fallback set in setupUI, when the nav controller has no destination to
   * pop; finishing closes the screen.
   */
  override fun onNavigateUp(): Boolean {
    finish()
    return super.onNavigateUp()
  }

  private fun setupUI() {
    applyTheming()
    setToolbar(config.tileData.title)
    val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
    // Registering this activity as the fallback lets up navigation on the start destination leave
    // the activity.
    val appBarConfiguration = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this).build()
    findViewById<OneToolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)
  }

  private fun setToolbar(title: String) {
    setSupportActionBar(findViewById<OneToolbar>(R.id.toolbar))
    supportActionBar?.run {
      setDisplayShowTitleEnabled(true)
      setDisplayHomeAsUpEnabled(true)
      setHomeButtonEnabled(true)
      setTitle(title)
    }
  }
}
