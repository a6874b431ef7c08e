/*
 * Hosts the sign-in and registration screen inflated from its layout, themes it, and sets its
 * toolbar as the action bar with an up button. In onCreate the action bar is configured before
 * network-state observation starts. While the activity is alive, it watches the network state from
 * its Koin-injected view model and shows a toast when the connection is lost.
 */
package de.galsator.endiosone.foundation.auth.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.auth.R
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneToolbar
import org.koin.android.ext.android.inject
import org.koin.core.KoinComponent

class AuthActivity : AppCompatActivity(R.layout.activity_auth), KoinComponent {

    private val viewModel by inject<AuthViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheming()
        setupToolbar()
        // The observer is tied to this activity's lifecycle, so it is removed automatically when
        // the activity is destroyed.
        setupLiveDataListeners()
    }

    // ------------- View Actions -------------

    private fun setupToolbar() {
        setSupportActionBar(findViewById<OneToolbar>(R.id.toolbar))
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves like the system back button, leaving the auth
                // screen rather than navigating to a parent activity.
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    // ------------- Observing LiveData -------------

    private fun setupLiveDataListeners() {
        viewModel.networkStateLiveData.observe(this, Observer {
            when (it) {
                // Only NO_CONNECTION produces feedback; every other state is deliberately ignored,
                // so nothing appears when the connection returns.
                NetworkState.NO_CONNECTION -> showLostConnectionToast()
                else -> {
                    // nothing
                }
            }
        })
    }

}
