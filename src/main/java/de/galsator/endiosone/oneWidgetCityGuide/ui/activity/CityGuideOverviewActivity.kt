/*
 * Shows a city guide for one widget, whose id arrives as an intent extra and is resolved lazily
 * into tile config and a Koin-provided view model. onCreate reloads the Koin modules before the
 * analytics observer first touches the view model, flags loading, sends the tours query, then
 * builds the toolbar and navigation graph. Up at the graph's start falls back to finishing the
 * activity.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetCityGuide.R
import de.galsator.endiosone.oneWidgetCityGuide.config.CityGuideConfigValues
import de.galsator.endiosone.oneWidgetCityGuide.di.koinModules
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideBody
import de.galsator.endiosone.oneWidgetCityGuide.ui.viewmodel.OneWidgetCityGuideViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.parameter.parametersOf

class CityGuideOverviewActivity : AppCompatActivity(), AppBarConfiguration.OnNavigateUpListener {

	companion object {

		fun newInstance(
			context: Context,
			widgetId: Long
		): Intent {
			val intent = Intent(context, CityGuideOverviewActivity::class.java)
			// The key must match the one read in widgetId below.
			intent.putExtra("widgetId", widgetId)
			return intent
		}
	}

	private val widgetId: Long by lazy {
		// Yields -1 when the extra is missing, which makes the config lookup fail.
		intent.getLongExtra("widgetId", -1L)
	}

	private val tileDataContainer: TileDataContainer by inject()

	private val config: CityGuideConfigValues by lazy {
		// Throws IllegalStateException on first access of config, which happens in setupUI, when
		// no tile data matches the id.
		val tileData = tileDataContainer.findTileData(widgetId) ?: error("DonationPlatformValues" + " not found, unknown widgetId")
		CityGuideConfigValues(tileData)
	}

	private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
		// Throws ClassCastException if the view model's config values do not implement
		// FirebaseAnalyticsDataProvider.
		val configValues = viewModel.configValues as FirebaseAnalyticsDataProvider
		FirebaseAnalyticsObserver(this, configValues)
	}

	/**
	 * The widget id is handed to the Koin factory as a parameter when the view model is created.
	 */
	private val viewModel: OneWidgetCityGuideViewModel by viewModel { parametersOf (widgetId) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.one_widget_city_guide_activity_overview)

		// Modules are unloaded and loaded again on each creation, before the view model is first
		// resolved through the analytics observer below.
		unloadKoinModules(koinModules)
		loadKoinModules(koinModules)

		lifecycle.addObserver(firebaseAnalyticsObserver)
		applyTheming()

		// Loading is flagged before the query is sent.
		viewModel.loadingListLiveData.postValue(true)
		val query = getString(R.string.one_widget_city_guide_query_tours)
		// The string resource is a format template filled with the view model's widget id.
		val formattedQuery =  String.format(query, viewModel.widgetId)
		viewModel.getTours(CityGuideBody(formattedQuery))

		setupUI()
	}

	override fun onDestroy() {
		lifecycle.removeObserver(firebaseAnalyticsObserver)
		super.onDestroy()
	}

	override fun onNavigateUp(): Boolean {
		// Called only as the fallback when the nav controller cannot navigate up, so the activity
		// closes.
		finish()
		return super.onNavigateUp()
	}

	private fun setupUI() {
		setToolbar(config.tileData.title)

		// Assumes the layout hosts a NavHostFragment under this id, otherwise the cast throws.
		val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
		val navController = navHostFragment.navController
		val navInflater = navController.navInflater
		val navGraph = navInflater.inflate(R.navigation.one_widget_city_guide_nav_graph)
		navController.setGraph(navGraph)

		val navController2 = Navigation.findNavController(this, R.id.nav_host_fragment)

		val appBarConfiguration = AppBarConfiguration
			.Builder()
			.setFallbackOnNavigateUpListener(this)
		.build()
		val toolbar = findViewById<OneToolbar>(R.id.toolbar)

		toolbar.setupWithNavController(navController2, appBarConfiguration)
	}

	private fun setToolbar(title: String) {
		val toolbar = findViewById<OneToolbar>(R.id.toolbar)
		setSupportActionBar(toolbar)

		supportActionBar?.run {
			setDisplayShowTitleEnabled(true)
			setDisplayHomeAsUpEnabled(true)
			setHomeButtonEnabled(true)
			setTitle(title)
		}
	}
}
