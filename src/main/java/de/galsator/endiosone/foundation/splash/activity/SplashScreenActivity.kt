/*
 * Shows the splash screen, starts the view model and reacts to its state, network and
 * email-confirmation updates until it hands off to the next screen. onCreate reloads the splash
 * Koin modules, registers the observers, fills the layout from the injected resource provider and
 * then calls start. A successful config load checks the launch intent for a confirmation link.
 * Either the confirmation result or the absence of a link ends in openMainScreen, which delegates
 * to the controller and finishes the activity. A restored network connection calls start again,
 * while a lost one only shows a toast.
 */
package de.galsator.endiosone.foundation.splash.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar

import de.galsator.endiosone.foundation.context.showError
import de.galsator.endiosone.foundation.context.showLostConnectionToast
import de.galsator.endiosone.foundation.context.showNetworkError
import de.galsator.endiosone.foundation.context.showNoConnection
import de.galsator.endiosone.foundation.core.context.FoundationContext
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.state.isDisconnected
import de.galsator.endiosone.foundation.splash.R
import de.galsator.endiosone.foundation.splash.SplashScreenController
import de.galsator.endiosone.foundation.splash.SplashScreenResourceProvider
import de.galsator.endiosone.foundation.splash.di.modules
import de.galsator.endiosone.foundation.splash.viewmodel.SplashScreenViewModel
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class SplashScreenActivity :
    AppCompatActivity(R.layout.activity_splash_screen),
    KoinComponent {

    private val tag = SplashScreenActivity::class.java.simpleName
    private val logger: OneLogger by inject()

    private val viewModel: SplashScreenViewModel by viewModel()
    private val splashScreenController: SplashScreenController by inject()
    private val resourceProvider: SplashScreenResourceProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unloading first, then loading, replaces any copy of these modules that an earlier
        // onCreate registered rather than loading them over it.
        unloadKoinModules(modules())
        loadKoinModules(modules())

        subscribeToVMState()
        setupUI()

        viewModel.start()
    }

    fun setupUI() {
        val constraintRootLayout = findViewById<ConstraintLayout>(R.id.one_activity_splash_screen_root_layout)
        val imageView = findViewById<AppCompatImageView>(R.id.one_activity_splash_screen_content_image)
        constraintRootLayout.background = resourceProvider.backgroundDrawable
        imageView.setImageDrawable(resourceProvider.contentDrawable)

        // If getPackageInfo throws NameNotFoundException, the label reads AppVersion: NN instead
        // of a version name.
        try {
            setVersionTextView("AppVersion: ${packageManager.getPackageInfo(packageName, 0).versionName}")
        } catch (e: PackageManager.NameNotFoundException) {
            setVersionTextView("AppVersion: NN")
        }
    }

    private fun setVersionTextView(text: String) {
        val textView = findViewById<TextView>(R.id.one_activity_splash_screen_version_text)
        textView.text = text
    }

    private fun showLoading(isLoading: Boolean) {
        if (isLoading) findViewById<ContentLoadingProgressBar>(R.id.one_activity_splash_screen_progressbar).visible()
        else findViewById<ContentLoadingProgressBar>(R.id.one_activity_splash_screen_progressbar).invisible()
    }

    private fun subscribeToVMState() {
        observeState()
        observeNetworkState()
        observeEmailConfirmationEvents()
    }

    private fun observeState() {
        // The bar is visible only for Loading; every other state hides it before its branch runs,
        // so None and Loading need nothing more.
        viewModel.state.observe(this) { state ->
            showLoading(state is SplashScreenViewModel.State.Loading)
            when (state) {
                is SplashScreenViewModel.State.None, is SplashScreenViewModel.State.Loading -> {
                }

                is SplashScreenViewModel.State.AppRegistrationSuccess -> backendRegistrationSuccess()
                is SplashScreenViewModel.State.AppRegistrationError -> backendRegistrationFailed(state.message)
                is SplashScreenViewModel.State.LoadConfigSuccess -> loadConfigSuccess()
                is SplashScreenViewModel.State.LoadConfigError -> loadConfigError(state.message)
                is SplashScreenViewModel.State.NetworkError -> {
                    logger.d(tag, "Network error: ${state.message}")
                    showNetworkError()
                }

                is SplashScreenViewModel.State.NoConnection -> {
                    logger.d(tag, "No connection error")
                    showNoConnection()
                }
            }
        }
    }

    private fun observeNetworkState() {
        // A disconnect only logs and shows a toast; any other state calls start again, so the
        // splash flow restarts once the connection returns.
        viewModel.networkStateLiveData.observe(this) { networkState ->
            if (networkState.isDisconnected()) {
                logger.d(tag, "Network disconnected")
                showLostConnectionToast()
            } else {
                logger.d(tag, "Network connected, calling start")
                viewModel.start()
            }
        }
    }

    private fun observeEmailConfirmationEvents() {
        // Success shows a toast and opens the next screen with the auth flag true, Error shows a
        // toast and passes false; any other result is ignored and the splash stays.
        viewModel.confirmEmailLiveData.observe(this) { result ->
            when (result) {
                is DomainResult.Success<*> -> {
                    Toast.makeText(
                        this,
                        getString(R.string.email_confirmed_successfully),
                        Toast.LENGTH_LONG
                    ).show()
                    openMainScreen(true)
                }
                is DomainResult.Error -> {
                    Toast.makeText(
                        this,
                        getString(R.string.email_confirmation_error),
                        Toast.LENGTH_LONG
                    ).show()
                    openMainScreen(false)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Registration outcomes are only logged; the screen moves on only through a config load
     * success or an email confirmation result.
     */
    private fun backendRegistrationSuccess() {
        logger.d(tag, "Registered on backend!")
    }

    private fun backendRegistrationFailed(message: String?) {
        logger.d(tag, "Registration on backend failed, reason: $message")
    }

    private fun loadConfigSuccess() {
        // Handing off waits for a successful config load; no other state reaches handleDeepLink.
        handleDeepLink()
    }

    /**
     * The whole URI string is sent as the confirmation code, but only when it is an address of the
     * app's own backend (configUrl), as the confirmation mail's link is. Without one, the main
     * screen opens without authentication.
     */
    private fun handleDeepLink() {
        // intent.data is null when the activity is launched without a link, which takes the else
        // branch.
        val uri = intent?.data
        // With configUrl C, a URI starting with C/ passes, while C alone or C2/x fails because of
        // the appended slash.
        if (uri != null && uri.toString().startsWith("${(application as FoundationContext).configUrl}/")) {
            val code = uri.toString()
            viewModel.confirmEmail(code)
        } else {
            openMainScreen(false)
        }
    }

    /**
     * Finishing after goNext removes the splash from the back stack, so Back from the next screen
     * does not return here.
     */
    private fun openMainScreen(openAuthScreen: Boolean) {
        showLoading(false)
        splashScreenController.goNext(this, openAuthScreen)
        finish()
    }

    /**
     * A config failure hides the bar and shows an error but keeps the activity open; nothing here
     * hands off to the next screen.
     */
    private fun loadConfigError(message: String?) {
        showLoading(false)
        logger.d(tag, "Error: $message")
        showError()
    }
}
