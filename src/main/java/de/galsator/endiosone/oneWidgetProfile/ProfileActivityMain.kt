/*
 * Shows the profile screen, where the user can close the screen or log out after confirming in a
 * dialog. onCreate reloads the Koin modules, builds the layout and toolbar, wires the buttons,
 * then subscribes to the view model. A confirmed logout calls viewModel.logout(). A later Success
 * state closes the activity, and error states show messages through the foundation context
 * helpers. Progress events toggle the progress indicator, and other view events are ignored.
 */
package de.galsator.endiosone.oneWidgetProfile

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.context.showEmptyDataToast
import de.galsator.endiosone.foundation.context.showError
import de.galsator.endiosone.foundation.context.showNetworkError
import de.galsator.endiosone.foundation.context.showNoConnection
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneWidgetProfile.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class ProfileActivityMain : AppCompatActivity(), KoinComponent {
    /**
     * Koin resolves this lazily on first use, which comes after onCreate has reloaded koinModules,
     * so ProfileViewModel is registered by then.
     */
    private val viewModel: ProfileViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unloading first makes each onCreate register the definitions anew instead of loading
        // them on top of an earlier load.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)

        setContentView(R.layout.activity_profile_main)
        applyTheming()
        setToolbar()

        findViewById<ImageView>(R.id.activity_profile_main_image).gone()

        findViewById<OneButton>(R.id.activity_profile_main_button).setOnClickListener {
            finish()
        }

        // The dialog is built once per onCreate and reused for every tap. Its positive button only
        // starts the logout, and closing the screen is left to the Success state.
        val logoutDialog = OneDialog(this).apply {
            setTitle(getString(R.string.profile_main_button_logout))
            setMessage(getString(R.string.profile_main_dialog_message))
            setPositiveButton(getString(R.string.profile_main_dialog_button_positive)) {
                viewModel.logout()
            }
            setNegativeButton(getString(R.string.profile_main_dialog_button_negative)) {
                this.dismiss()
            }
        }

        findViewById<OneButton>(R.id.activity_profile_main_button_logout).setOnClickListener {
            logoutDialog.show()
        }

        subscribeToVm()
    }

    private fun subscribeToVm() {
        // Any Success state finishes the activity, the same result the close button gives.
        viewModel.state().observe(this, { state ->
            when (state) {
                is StatefulViewModel.State.Success -> finish()
                is StatefulViewModel.State.Error -> showError()
                is StatefulViewModel.State.Empty -> showEmptyDataToast()
                is StatefulViewModel.State.NetworkError -> showNetworkError(state.error)
                is StatefulViewModel.State.NoConnectionError -> showNoConnection()
            }
        })
        viewModel.viewEvents().observe(this, { viewEvent ->
            when (viewEvent) {
                is StatefulViewModel.ViewEvent.Progress -> {
                    // ContentLoadingProgressBar applies its own minimum delay and display time, so
                    // a very short operation may never show the indicator.
                    if (viewEvent.showProgress) {
                       findViewById<ContentLoadingProgressBar>(R.id.progress_indicator).show()
                    } else {
                        findViewById<ContentLoadingProgressBar>(R.id.progress_indicator).hide()
                    }
                }
                else -> {}
            }
        })
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById<OneToolbar>(R.id.activity_profile_main_toolbar))

        // Enable the Up button
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * Up navigation goes through back handling, so it behaves like the back button and reports the
     * event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
