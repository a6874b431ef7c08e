/*
 * Hosts the premium profile screen for one widget, identified by the id in its launch intent.
 * onCreate rebinds the Koin modules to that id, then attaches the analytics observer, inflates and
 * themes the layout, and ties the toolbar to the navigation controller. Places autocomplete is
 * started on request, and its chosen place is handed to the view model's chosenPlace. The Koin
 * reload must come before the observer is first touched, because building the observer resolves
 * the view model.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.di.koinModules

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

import de.galsator.endiosone.oneWidgetProfilePremium.ui.viewmodel.MainViewModel

class MainActivity : AppCompatActivity(), AppBarConfiguration.OnNavigateUpListener, ToolbarTitleChangeListener {
    /**
     * Read lazily, so the intent is only read on first use in onCreate; it is -1 when the extra is
     * absent.
     */
    private val widgetId by lazy { intent.getLongExtra(EXTRA_WIDGET_ID, -1) }
    /**
     * Creating this resolves the view model, so it must not be touched before the modules are
     * loaded. It also requires tileWidgetConfig to implement FirebaseAnalyticsDataProvider, or the
     * cast throws.
     */
    private val firebaseAnalyticsObserver by lazy { FirebaseAnalyticsObserver(this, viewModel.tileWidgetConfig as FirebaseAnalyticsDataProvider) }
    private val colors by inject<Colors.Common>()
    private val viewModel by viewModel<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replace any previously loaded modules with ones bound to this widget id
        with(koinModules(applicationContext as Application, widgetId)) {
            unloadKoinModules(this)
            loadKoinModules(this)
        }
        // This first use of the lazy observer relies on the Koin modules loaded just above.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        setContentView(R.layout.activity_profile_premium_main)
        applyTheming()
        setupUI()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupUI() {
        setToolbar()
        setNavController()
    }

    private fun setToolbar() {
        // The overflow icon is tinted with the common secondary colour; the safe calls skip this
        // if the view or icon is missing.
        findViewById<OneToolbar>(R.id.activity_profile_premium_main_toolbar)?.overflowIcon?.colorFilter = colors.secondary.toColorFilter()
        setSupportActionBar(findViewById(R.id.activity_profile_premium_main_toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun setNavController() {
        val controller = Navigation.findNavController(this, R.id.nav_host_fragment)
        // No top-level destinations are given, so only the start destination counts as top level.
        // The fallback listener is used when the controller cannot navigate up, and it ends up in
        // onNavigateUp below.
        val appBarConfiguration = AppBarConfiguration.Builder()
            .setFallbackOnNavigateUpListener(this)
            .build()
        findViewById<OneToolbar>(R.id.activity_profile_premium_main_toolbar).setupWithNavController(controller, appBarConfiguration)
    }

    /**
     * Reached through the fallback when there is no destination left to pop, so leaving the graph
     * closes the activity.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    /**
     * Opens the Places overlay prefilled with initialQuery, asking for id, name, coordinates and
     * address components. If the SDK is not initialized, it only logs an error and the caller gets
     * no callback.
     */
    fun startAutocompleteActivity(initialQuery: String) {
        if (Places.isInitialized()) {
            val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS)
            val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields)
                .setInitialQuery(initialQuery)
                .build(this)
            Log.d(MainActivity::class.java.simpleName, "startActivityForResult with request code: $AUTOCOMPLETE_REQUEST_CODE")
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        } else {
            Log.e(MainActivity::class.java.simpleName, "Could not start AutocompleteActivity because Places is not initialized")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d(MainActivity::class.java.simpleName, "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        // Only autocomplete results that carry data are handled. A cancelled search, or any other
        // result code, falls through the when and is ignored.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && data != null) when (resultCode) {
            Activity.RESULT_OK -> {
                val place = Autocomplete.getPlaceFromIntent(data)
                Log.d(MainActivity::class.java.simpleName, "Place: ${place.name}, ${place.id}")
                Log.d(MainActivity::class.java.simpleName, "Place: ${place.name} latLng:")
                // postValue hands the place to observers on the main thread asynchronously, not at
                // once.
                viewModel.chosenPlace.postValue(place)
            }
            AutocompleteActivity.RESULT_ERROR -> {
                // An error is only logged, and only when it has a message; the screen gets no
                // signal.
                val status = Autocomplete.getStatusFromIntent(data)
                status.statusMessage?.let {
                    Log.d(MainActivity::class.java.simpleName, it)
                }
            }
        }
    }

    override fun onToolbarTitleChanged(title: String) {
        setTitle(title)
    }

    companion object {
        const val AUTOCOMPLETE_REQUEST_CODE = 2020
        const val EXTRA_WIDGET_ID = "widgetId"
        /**
         * The widget id put here is what widgetId reads back when the activity starts.
         */
        fun callingIntent(context: Context, widgetId: Long) = Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_WIDGET_ID, widgetId)
        }
    }
}
