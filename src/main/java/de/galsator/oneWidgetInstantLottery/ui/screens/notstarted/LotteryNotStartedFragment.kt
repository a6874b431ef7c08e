/*
 * Shows the screen for a lottery that has not begun yet, reading its content from the
 * MainViewModel it shares with the host activity. onAttach keeps the activity as the toolbar title
 * listener, and onCreate makes the back button finish the whole activity. onViewCreated then fills
 * the header, image, description and the start and end time lines from widgetConfigValues. The
 * host must be an AppCompatActivity that implements ToolbarTitleChangeListener, because
 * onViewCreated casts to the first and calls the second unconditionally.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.notstarted

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneHeaderView
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.config.info.endDate
import de.galsator.oneWidgetInstantLottery.ui.config.info.endTime
import de.galsator.oneWidgetInstantLottery.ui.config.info.startDate
import de.galsator.oneWidgetInstantLottery.ui.config.info.startTime
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetInstantLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping.toViewState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LotteryNotStartedFragment : Fragment(R.layout.fragment_instant_lottery_not_started) {

    // *********************************************************************************************
    // region Fields
    private val mainViewModel: MainViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    /**
     * Assigned in onAttach only when the host implements the interface; if it does not, the read
     * in onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    // endregion Fields
    // *********************************************************************************************

    // *********************************************************************************************
    // region Lifecycle
    init {
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener is skipped silently here, and the failure
        // shows up later in onViewCreated.
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start, so back presses reach this callback as soon as it is registered.
        val onBackPressed = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Finishes the activity instead of popping the fragment back stack, so back always
                // leaves the lottery flow from this screen.
                activity?.finish()
            }
        }

        // The fragment is the lifecycle owner, so the dispatcher routes back presses here only
        // while this fragment is started and removes the callback when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        val toolbarTitle = getString(R.string.instant_lottery_not_started_toolbar_title)
        // The host, which implements ToolbarTitleChangeListener, gets the fixed title for this
        // screen each time the view is created.
        onToolbarTitleChangeListener.onToolbarTitleChanged(toolbarTitle)

        // The notStarted config is mapped to a header view state, and this setup runs before the
        // headline2 style is applied to the inner headerView on the next statement.
        requireView().findViewById<OneHeaderView>(R.id.fragment_instant_lottery_not_started_header).setup(
            mainViewModel.widgetConfigValues.notStarted.toViewState()
        )
        ThemeComponent.styles.text.headline2.applyTo(
            requireView().findViewById<OneHeaderView>(R.id.fragment_instant_lottery_not_started_header).headerView
        )
        val widgetConfigNotStarted = mainViewModel.widgetConfigValues.notStarted
        requireView().findViewById<AppCompatImageView>(R.id.fragment_instant_lottery_not_started_image)
            .load(widgetConfigNotStarted.notStartedImage)
        requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_not_started_description).setText(
            widgetConfigNotStarted.notStartedDescription
        )

        // The shared info config supplies the dates and times, while the header, image and
        // description above come from the notStarted section.
        val generalInfo = mainViewModel.widgetConfigValues.info
        // The format string gets the date as its first argument and the time as its second, and
        // the end line below reuses the same format with the end values.
        requireView().findViewById<OneTextView>(R.id.view_lottery_not_started_time_start).text =
            String.format(
                getString(R.string.instant_lottery_not_started_time_format),
                generalInfo.startDate,
                generalInfo.startTime
            )
        requireView().findViewById<OneTextView>(R.id.view_lottery_not_started_time_end).text =
            String.format(
                getString(R.string.instant_lottery_not_started_time_format),
                generalInfo.endDate,
                generalInfo.endTime
            )
    }
    // endregion Lifecycle
    // *********************************************************************************************
}
