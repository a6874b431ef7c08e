/*
 * Shows the departure monitor screen for one widget. The widget id comes from the launching intent
 * and is handed to the Koin-built main view model, and that model's config values feed the
 * analytics lifecycle observer. onCreate loads the Koin modules, registers the observer, inflates
 * and themes the layout, then watches for lost connectivity and connects the toolbar to the
 * navigation host. An up press that the navigation graph cannot handle closes the activity.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.di.koinModules

class DepartureMonitorActivity : AppCompatActivity(R.layout.activity_departure_monitor_overview), KoinComponent,
	AppBarConfiguration.OnNavigateUpListener {

	private val logTag = DepartureMonitorActivity::class.java.simpleName

	companion object {

		const val EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID"

		/**
		 * Builds the intent carrying the widget id that widgetId below reads back.
		 */
		fun callingIntent(context: Context, widgetId: Long) =
			Intent(context, DepartureMonitorActivity::class.java)
				.apply { putExtra(EXTRA_WIDGET_ID, widgetId) }
	}

	/**
	 * Read once, on first use; an intent without the extra gives -1.
	 */
	private val widgetId by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1L) }

	/**
	 * Koin passes widgetId as MainViewModel's constructor argument, so the model belongs to the
	 * widget this activity was started for.
	 */
	private val mainViewModel: MainViewModel by viewModel { parametersOf(widgetId) }

	private val firebaseAnalyticsObserver by lazy { FirebaseAnalyticsObserver(this, mainViewModel.configValues) }

	override fun onCreate(savedInstanceState: Bundle?) {
		// Unloading first keeps a repeated onCreate from loading the same modules twice. Both run
		// before super.onCreate inflates the layout, whose navigation host creates the map at once:
		// it asks for these modules' view models and shares this activity's main view model.
		val modules = koinModules(applicationContext as Application)
		unloadKoinModules(modules)
		loadKoinModules(modules)

		// Registering evaluates the lazy observer, which reads configValues, so the tile data
		// lookup runs here, before super.onCreate, and throws if nothing was saved for this
		// widget.
		lifecycle.addObserver(firebaseAnalyticsObserver)
		super.onCreate(savedInstanceState)
		applyTheming()

		// setupUI looks up views, so it has to follow super.onCreate, which inflates the layout
		// passed to the constructor.
		subscribeToViewModel()
		setupUI()
	}

	override fun onDestroy() {
		lifecycle.removeObserver(firebaseAnalyticsObserver)

		super.onDestroy()
	}

	/**
	 * Also serves as the fallback listener set in setupUI: when the nav controller has nowhere
	 * further up to go, the activity finishes instead of staying on the start destination.
	 */
	override fun onNavigateUp(): Boolean {
		finish()

		return super.onNavigateUp()
	}

	private fun setupUI() {
		setToolbar()

		// setToolbar runs first so the toolbar is already the support action bar before navigation
		// is attached to it.
		val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
		val appBarConfiguration = AppBarConfiguration.Builder()
			.setFallbackOnNavigateUpListener(this)
			.build()
		findViewById<OneToolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)
	}

	private fun subscribeToViewModel() {
		mainViewModel.networkStateLiveData.observe(
				this,
				Observer {
					// Only a lost connection shows a toast; every other state is ignored.
					if (it == NetworkState.NO_CONNECTION) { showLostConnectionToast() }
				}
		)
	}

	private fun setToolbar() {
		val toolbar: OneToolbar = findViewById(R.id.toolbar)
		setSupportActionBar(toolbar)

		supportActionBar?.let {
			it.setDisplayShowTitleEnabled(true)
			it.setDisplayHomeAsUpEnabled(true)
			it.setHomeButtonEnabled(true)
			it.title = "Test"
		}
	}
}
