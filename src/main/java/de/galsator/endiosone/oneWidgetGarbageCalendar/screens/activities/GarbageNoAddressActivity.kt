/*
 * Screen with its own layout and nav host, no_address_nav_host_fragment. Its toolbar is wired like
 * the main screen's but without a support action bar or options menu, and it loads garbage types
 * during setup. When a child started with REQUEST_CODE_WIDGET_ID_CHANGED returns OK, its result
 * intent is passed unchanged to this activity's caller and this activity finishes. That lets the
 * new widget id reach the caller without going through onBackPressed.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.storage.tile.utils.REQUEST_CODE_WIDGET_ID_CHANGED
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetGarbageCalendar.R

class GarbageNoAddressActivity : AbstractGarbageActivity() {
    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(
            this,
            viewModel.configValues as FirebaseAnalyticsDataProvider
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(firebaseAnalyticsObserver)

        setContentView(R.layout.one_widget_garbage_calendar_activity_no_address)
        setupUI()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupUI() {
        //Toolbar
        val navController = Navigation.findNavController(this, R.id.no_address_nav_host_fragment)
        val appBarConfiguration = AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(this).build()
        val toolbar = findViewById<OneToolbar>(R.id.toolbar)

        toolbar.setupWithNavController(navController, appBarConfiguration)

        // Loading starts after the toolbar and navigation are wired.
        loadGarbageTypes()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Other results, including cancellation, are ignored and the screen stays open.
            resultCode == RESULT_OK && requestCode == REQUEST_CODE_WIDGET_ID_CHANGED -> {
                // data is forwarded as received, so the caller gets whatever the child put in it.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }
}
