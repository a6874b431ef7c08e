/*
 * Shows a donation-code screen for one widget. The widget id comes from the launching intent and
 * selects both the tile data behind the config and the two view models. On creation the activity
 * reloads the Koin modules, wires the buttons and observes both view models, then starts an
 * availability check behind a progress dialog. Each result picks one of three screen states
 * through changeState. A generated code is kept in bufferedCode for the copy button, and the web
 * buttons go through the link service, with a toast as the fallback.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.ui

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.navigation.ui.AppBarConfiguration
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.dialog.showDialog
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetDonationPlatform.R
import de.galsator.endiosone.oneWidgetDonationPlatform.config.DonationPlatformConfigValues
import de.galsator.endiosone.oneWidgetDonationPlatform.data.network.model.DonationCodeResponse
import de.galsator.endiosone.oneWidgetDonationPlatform.di.koinModules
import de.galsator.endiosone.oneWidgetDonationPlatform.ui.viewmodel.CheckDonationCodeViewModel
import de.galsator.endiosone.oneWidgetDonationPlatform.ui.viewmodel.GetDonationCodeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class MainActivity : AppCompatActivity(R.layout.one_widget_donation_platform_activity_main), AppBarConfiguration.OnNavigateUpListener, KoinComponent {
    /**
     * The value is -1 when the intent carries no extra under EXTRA_WIDGET_ID, for example when the
     * activity is started without callingIntent. Because it is lazy, the intent is read on first
     * use.
     */
    private val widgetId: Long by lazy {
        intent.getLongExtra(EXTRA_WIDGET_ID, -1)
    }

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * The first access throws IllegalStateException via error() when tileDataContainer has no
     * entry for widgetId. That access happens in onCreate, because building
     * firebaseAnalyticsObserver needs config.
     */
    private val config: DonationPlatformConfigValues by lazy {
        DonationPlatformConfigValues(
            tileDataContainer.findTileData(widgetId) ?: error("DonationPlatformValues not found, unknown widgetId")
        )
    }

    private val firebaseAnalyticsObserver: FirebaseAnalyticsObserver by lazy {
        FirebaseAnalyticsObserver(this, config)
    }

    private val linkService: OneWidgetLinkService by inject()

    /**
     * Koin hands widgetId to the view model definition. The view model is resolved on first access
     * in onCreate, after the modules have been reloaded.
     */
    private val checkCodeViewModel: CheckDonationCodeViewModel by viewModel {
        parametersOf(widgetId)
    }

    private val getCodeViewModel: GetDonationCodeViewModel by viewModel {
        parametersOf(widgetId)
    }

    /**
     * The dialog is built lazily on first use. It differs from checkCodeDialog only in its
     * message, and the getCode observer dismisses it.
     */
    private val loadingDialog: OneDialog by lazy {
        OneDialog(this).apply {
            setTitle(getString(R.string.please_wait))
            setMessage(getString(R.string.donation_code_is_generating))
            showProgressBar()
        }
    }

    private val checkCodeDialog: OneDialog by lazy {
        OneDialog(this).apply {
            setTitle(getString(R.string.please_wait))
            setMessage(getString(R.string.donation_code_is_checking))
            showProgressBar()
        }
    }

    /**
     * The value stays empty until a generation succeeds. The copy button copies it as it stands,
     * so an early copy puts an empty string on the clipboard.
     */
    private var bufferedCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the observer forces firebaseAnalyticsObserver and then config to initialise. An
        // unknown widgetId therefore fails here, before any theming or UI setup.
        lifecycle.addObserver(firebaseAnalyticsObserver)
        val koinModule = koinModules(applicationContext as Application)
        // The same module set is unloaded before it is loaded. This clears definitions left
        // registered by an earlier launch before they are registered again.
        unloadKoinModules(koinModule)
        loadKoinModules(koinModule)
        applyTheming()
        setupUI()
        // Every emission dismisses the check dialog first, whether the state is success or not.
        // Non-success states go to handleNonSuccessState.
        checkCodeViewModel.state().observe(this, Observer { state ->
            checkCodeDialog.dismiss()
            when (state) {
                is StatefulViewModel.State.Success -> {
                    val result: DonationCodeResponse = state.data
                    // codeAvailable is matched as a plain Boolean. true enables generation, and
                    // false shows the not-available panel with the server message.
                    when (result.codeAvailable) {
                        true -> changeState(ScreenState.CodeIsAvailable)
                        false -> {
                            changeState(ScreenState.CodeIsNotAvailable)
                            val message = findViewById<OneTextView>(R.id.donation_platform_activity_main_no_code_available)
                            // A null message leaves the text empty instead of keeping an older
                            // message.
                            message.text = result.message ?: ""
                        }
                    }
                }
                else -> handleNonSuccessState(state)
            }
        })
        getCodeViewModel.state().observe(this, Observer { state ->
            loadingDialog.dismiss()
            when (state) {
                is StatefulViewModel.State.Success -> {
                    val result: DonationCodeResponse = state.data
                    // A null or empty code counts as no code. For example, a code of "" with a
                    // message of "X" leads to the not-available panel showing "X".
                    if (result.code.isNullOrEmpty().not()) {
                        changeState(ScreenState.CodeGenerated)
                        // The check above ensures code is neither null nor empty here. The same
                        // value is shown on screen and buffered for copying.
                        findViewById<OneTextView>(R.id.donation_platform_activity_main_code_value).text = result.code!!
                        bufferedCode = result.code!!
                    } else {
                        changeState(ScreenState.CodeIsNotAvailable)
                        val message = findViewById<OneTextView>(R.id.donation_platform_activity_main_no_code_available)
                        message.text = result.message ?: ""
                    }
                }
                else -> handleNonSuccessState(state)
            }
        })
        // The request starts before the dialog is shown and before the initial state is set.
        checkCodeViewModel.checkCodeAvailability()
        checkCodeDialog.showDialog()
        // The screen starts in the not-available state, so generate stays disabled until the check
        // reports that a code is available.
        changeState(ScreenState.CodeIsNotAvailable)
    }

    override fun onDestroy() {
        // The observer is removed before super.onDestroy() runs.
        lifecycle.removeObserver(firebaseAnalyticsObserver)
        super.onDestroy()
    }

    private fun setupUI() {
        setToolbar(config.tileData.title)
        // The open-web and use-now buttons open the same link string and carry the same widget id
        // and type.
        findViewById<OneButton>(R.id.donation_platform_activity_main_open_web).setOnClickListener {
            val url = getString(R.string.donation_platform_link)
            tryToOpenLink(url, config.provideWidgetId(), config.provideWidgetType())
        }
        findViewById<OneButton>(R.id.donation_platform_activity_main_use_now).setOnClickListener {
            val url = getString(R.string.donation_platform_link)
            tryToOpenLink(url, config.provideWidgetId(), config.provideWidgetType())
        }
        // The button starts the request and shows the loading dialog. The getCode observer
        // dismisses the dialog and switches the state.
        findViewById<OneButton>(R.id.donation_platform_activity_main_generate_code).setOnClickListener {
            getCodeViewModel.getCode()
            loadingDialog.showDialog()
        }
        findViewById<OneButton>(R.id.donation_platform_activity_main_copy).setOnClickListener {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is a fixed constant, and the clip text is the last successfully
            // generated code.
            val clipData: ClipData = ClipData.newPlainText(DONATION_PLATFORM_COPIED_TEXT, bufferedCode)
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(this, getString(R.string.code_was_copied_to_clipboard), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setToolbar(title: String) {
        // The up button is turned on here. onOptionsItemSelected maps android.R.id.home to
        // onBackPressed.
        setSupportActionBar(findViewById<OneToolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setTitle(title)
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each state sets the visibility of the panels and of the you-decide text, and sets the
     * visibility and enabled flag of the generate and open-web buttons. In CodeIsNotAvailable the
     * generate button is visible but disabled. In CodeGenerated both buttons are hidden and
     * disabled, and only the generated-code panel is shown.
     */
    private fun changeState(state: ScreenState) {

        when (state) {
            ScreenState.CodeIsAvailable -> {
                findViewById<ConstraintLayout>(R.id.donation_platform_activity_main_donation_code_generated).gone()
                findViewById<LinearLayout>(R.id.donation_platform_activity_main_donation_code_is_available).visible()
                findViewById<LinearLayout>(R.id.donation_platform_activity_main_donation_code_is_not_available).gone()
                findViewById<OneTextView>(R.id.donation_platform_activity_main_you_decide).visible()
                findViewById<OneButton>(R.id.donation_platform_activity_main_generate_code).isEnabled = true
                findViewById<OneButton>(R.id.donation_platform_activity_main_generate_code).visible()
                findViewById<OneButton>(R.id.donation_platform_activity_main_open_web).isEnabled = true
                findViewById<OneButton>(R.id.donation_platform_activity_main_open_web).visible()
            }
            ScreenState.CodeIsNotAvailable -> {
                // The branches list the views in different orders, but each one sets the same
                // three panels, the you-decide text and the two buttons.
                findViewById<ConstraintLayout>(R.id.donation_platform_activity_main_donation_code_generated).gone()
                findViewById<LinearLayout>(R.id.donation_platform_activity_main_donation_code_is_available).gone()
                findViewById<LinearLayout>(R.id.donation_platform_activity_main_donation_code_is_not_available).visible()
                findViewById<OneTextView>(R.id.donation_platform_activity_main_you_decide).visible()
                findViewById<OneButton>(R.id.donation_platform_activity_main_generate_code).isEnabled = false
                findViewById<OneButton>(R.id.donation_platform_activity_main_generate_code).visible()
                findViewById<OneButton>(R.id.donation_platform_activity_main_open_web).isEnabled = true
                findViewById<OneButton>(R.id.donation_platform_activity_main_open_web).visible()
            }
            ScreenState.CodeGenerated -> {
                findViewById<LinearLayout>(R.id.donation_platform_activity_main_donation_code_is_available).gone()
                findViewById<ConstraintLayout>(R.id.donation_platform_activity_main_donation_code_generated).visible()
                findViewById<LinearLayout>(R.id.donation_platform_activity_main_donation_code_is_not_available).gone()
                findViewById<OneTextView>(R.id.donation_platform_activity_main_you_decide).gone()
                findViewById<OneButton>(R.id.donation_platform_activity_main_generate_code).isEnabled = false
                findViewById<OneButton>(R.id.donation_platform_activity_main_generate_code).gone()
                findViewById<OneButton>(R.id.donation_platform_activity_main_open_web).isEnabled = false
                findViewById<OneButton>(R.id.donation_platform_activity_main_open_web).gone()
            }
        }
    }

    /**
     * The link service is asked first whether it supports the WebUrl destination. Only
     * OneResult.Success leads to navigation, with the widget id and type as the source. Any other
     * result shows a toast instead.
     */
    private fun tryToOpenLink(contentUrl: String, widgetId: Long, widgetType: String) {
        val destination = OneWidgetLinkService.Destination.WebUrl(contentUrl)
        when (linkService.supportsNavigateTo(destination)) {
            is OneResult.Success -> {
                linkService.navigateTo(
                    OneWidgetLinkService.NavigationParams(
                        source = OneWidgetLinkService.Source.Widget(
                            widgetId = widgetId,
                            widgetType = widgetType
                        ),
                        destination = destination
                    )
                )
            }
            else -> Toast.makeText(this, R.string.donation_platform_can_not_open_url, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val EXTRA_WIDGET_ID = "widgetId"
        const val DONATION_PLATFORM_COPIED_TEXT = "DONATION_PLATFORM_COPIED_TEXT"

        /**
         * This builds the intent that widgetId reads back through EXTRA_WIDGET_ID.
         */
        fun callingIntent(context: Context, widgetId: Long): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_WIDGET_ID, widgetId)
            }
        }
    }
}
