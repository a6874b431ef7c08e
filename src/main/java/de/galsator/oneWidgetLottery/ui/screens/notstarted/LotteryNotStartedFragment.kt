/*
 * Shows the screen for a lottery that has not begun: header, image, description and start and end
 * lines, all read from the notStarted and info parts of the widget config in the activity-shared
 * MainViewModel. onAttach keeps the host as the toolbar title listener, onCreate makes Back finish
 * the activity, and onViewCreated sets the close icon and title, then binds each view.
 */
package de.galsator.oneWidgetLottery.ui.screens.notstarted

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneHeaderView
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.config.info.getEndDate
import de.galsator.oneWidgetLottery.ui.config.info.getEndTime
import de.galsator.oneWidgetLottery.ui.config.info.getStartDate
import de.galsator.oneWidgetLottery.ui.config.info.getStartTime
import de.galsator.oneWidgetLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetLottery.ui.viewstates.mapping.toViewState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LotteryNotStartedFragment : Fragment(R.layout.fragment_lottery_not_started) {

    /**
     * Set only in onAttach when the host implements ToolbarTitleChangeListener; otherwise
     * onViewCreated throws UninitializedPropertyAccessException when it sets the title.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Koin's sharedViewModel scopes this to the host activity, so it is the same MainViewModel
     * instance the activity and its other fragments receive.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()

    init {
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start and tied to this fragment's lifecycle by addCallback(this, ...),
        // so while the fragment is active, Back closes the whole activity instead of popping the
        // back stack.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast that follows requires an AppCompatActivity host; it replaces the default up
        // arrow with a close icon.
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        onToolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.lottery_not_started_toolbar_title))

        requireView().findViewById<OneHeaderView>(R.id.fragment_lottery_not_started_header)
            .setup(mainViewModel.widgetConfigValues.notStarted.toViewState())
        // The headline2 style goes to the header's inner headerView, not to the whole
        // OneHeaderView.
        ThemeComponent.styles.text.headline2.applyTo(
            requireView().findViewById<OneHeaderView>(R.id.fragment_lottery_not_started_header)
                .headerView
        )

        requireView().findViewById<AppCompatImageView>(R.id.fragment_lottery_not_started_image)
            .load(mainViewModel.widgetConfigValues.notStarted.notStartedImage)
        requireView().findViewById<OneTextView>(R.id.fragment_lottery_not_started_description)
            .setText(mainViewModel.widgetConfigValues.notStarted.notStartedDescription)

        // Both time lines use one format string, which gets the date first and the time second:
        // start values here, end values below.
        requireView().findViewById<OneTextView>(R.id.view_lottery_not_started_time_start).setText(
            String.format(
                getString(R.string.lottery_not_started_time_format),
                mainViewModel.widgetConfigValues.info.getStartDate(),
                mainViewModel.widgetConfigValues.info.getStartTime()
            )
        )

        requireView().findViewById<OneTextView>(R.id.view_lottery_not_started_time_end).setText(
            String.format(
                getString(R.string.lottery_not_started_time_format),
                mainViewModel.widgetConfigValues.info.getEndDate(),
                mainViewModel.widgetConfigValues.info.getEndTime()
            )
        )
    }
}
