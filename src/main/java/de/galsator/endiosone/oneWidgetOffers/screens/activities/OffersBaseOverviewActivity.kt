/*
 * Base activity for offer overview screens, where each subclass supplies the layout, nav host id,
 * navigation graph and toolbar. The widget id comes from the intent extra "widgetId", which
 * defaults to -1, and is passed to the view model. The offer config is built lazily from the tile
 * data stored for that id, and the analytics observer is built lazily from the config. onCreate
 * registers that observer, so the tile data must already exist when the activity is created. After
 * onCreate has set the layout, a subclass calls setupUI to wire the toolbar and navigation and to
 * start loading categories.
 */
package de.galsator.endiosone.oneWidgetOffers.screens.activities

import android.os.Bundle
import android.util.Log
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.NavigationRes
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetOffers.config.OffersConfigValues
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

abstract class OffersBaseOverviewActivity : AppCompatActivity(), KoinComponent,
    AppBarConfiguration.OnNavigateUpListener {

    private val tag: String = OffersBaseOverviewActivity::class.java.simpleName

    //Layout
    @get:IdRes
    abstract val navHostid: Int

    @get:NavigationRes
    abstract val navGraph: Int

    @get:LayoutRes
    abstract val layoutId: Int

    abstract val toolbar: OneToolbar

    //ViewModel
    private val viewModel: OneWidgetOffersViewModel by viewModel { parametersOf(intent.getLongExtra("widgetId", -1)) }

    //WidgetId
    private val widgetId: Long by lazy {
        viewModel.widgetId
    }

    //TileDataContainer
    private val tileDataContainer: TileDataContainer by inject()

    //ConfigValues
    private val tileConfigValues: OffersConfigValues by lazy {
        // Throws if no tile data is stored for widgetId. The first access happens in onCreate,
        // through the analytics observer, so a missing entry fails at startup.
        val tileData = tileDataContainer.findTileData(widgetId) ?: throw IllegalStateException(
            "OffersConfigValues are not saved.")
        OffersConfigValues(tileData)

    }

    //FirebaseAnalytics
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, tileConfigValues)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accessing the observer here forces the view model, widgetId and config to resolve before
        // the layout is set.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        setContentView(layoutId)
        applyTheming()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, mirroring its registration in onCreate.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    /**
     * Must run after onCreate, because the toolbar and nav host only exist once the layout is set.
     * The toolbar becomes the action bar before the nav controller is attached to it.
     */
    fun setupUI() {
        setToolbar()
        setNavController()
        loadItems()
    }

    private fun setToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun loadItems() {
        Log.d(tag, "loadItems")
        viewModel.loadAllCategories(this)
    }

    /**
     * Sets the toolbar up with the nav controller of the nav host
     */
    fun setNavController() {
        // navHostid must identify a navigation host inside layoutId, otherwise findNavController
        // throws.
        val navHostFragment = Navigation.findNavController(this, navHostid)
        // The fallback listener makes onNavigateUp below run when the nav controller cannot
        // navigate up itself, for example at the start destination.
        val builder = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this)
        this.toolbar.setupWithNavController(navHostFragment, builder.build())
    }


    override fun onNavigateUp(): Boolean {
        // Finishes the activity, so pressing Up at the root leaves the screen before super's
        // result is returned.
        finish()
        return super.onNavigateUp()
    }
}
