/*
 * Renders the first lottery screen: the lottery title, the start and end of the run, a prize card
 * and a button that leads on to the personal data screen. All content comes from
 * widgetConfigValues on the activity-scoped MainViewModel, so nothing is loaded here. The toolbar
 * title goes to the host activity through a ToolbarTitleChangeListener, which is captured in
 * onAttach and used in onViewCreated. The prize details button calls openLink, which hands the URL
 * to the deeplink service together with this widget's id and type.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.prize

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.RoundedImageView
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.config.info.endDate
import de.galsator.oneWidgetInstantLottery.ui.config.info.endTime
import de.galsator.oneWidgetInstantLottery.ui.config.info.startDate
import de.galsator.oneWidgetInstantLottery.ui.config.info.startTime
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetInstantLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetInstantLottery.ui.screens.main.showActionBar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PrizeOverviewFragment : Fragment(R.layout.fragment_instant_lottery_prize_overview) {

    private val mainViewModel: MainViewModel by sharedViewModel()

    /**
     * Set only in onAttach, and only when the host context implements the interface. onViewCreated
     * reads it unconditionally, so the host activity must implement ToolbarTitleChangeListener.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    init {
        // Marks this fragment as taking part in the options menu of the host toolbar.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showActionBar()
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.provideWidgetTitle())

        val info = mainViewModel.widgetConfigValues.info

        requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_prize_overview_title).apply {
            text = info.lotteryTitle
        }
        requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_prize_overview_date).apply {
            // The format string receives four arguments in this order: start date, start time, end
            // date and end time. These values are extension properties on info, imported from the
            // config package.
            val dateTimeHint = getString(R.string.instant_lottery_time_format)
            text = String.format(
                dateTimeHint,
                info.startDate,
                info.startTime,
                info.endDate,
                info.endTime
            )
        }

        setupPrize()

        requireView().findViewById<OneButton>(R.id.fragment_instant_lottery_prize_page_next_button).apply {
            text = mainViewModel.widgetConfigValues.start.buttonText
            setOnClickListener {
                // NavController throws at runtime if the current destination has no action with
                // this id.
                findNavController().navigate(PrizeOverviewFragmentDirections.prizeOverviewToPersonalData())
            }
        }
    }

    private fun setupPrize() {
        val prize = mainViewModel.widgetConfigValues.prize

        requireView().findViewById<OneTextView>(R.id.item_instant_lottery_prize_title).apply {
            text = prize.prizeTitle
        }
        requireView().findViewById<RoundedImageView>(R.id.item_instant_lottery_prize_image).apply {
            load(prize.prizeImage)
        }
        requireView().findViewById<OneTextView>(R.id.item_instant_lottery_prize_description).apply {
            text = prize.prizeDescription
        }
        requireView().findViewById<OneButton>(R.id.item_instant_lottery_prize_show_description).apply {
            setOnClickListener {
                // prizeDescriptionUrl may be null, in which case openLink shows the error toast
                // instead of navigating.
                openDescription(prize.prizeDescriptionUrl)
            }
        }
    }

    private fun openDescription(descriptionUrl: String?) {
        openLink(descriptionUrl, mainViewModel.widgetId, mainViewModel.widgetConfigValues.provideWidgetType())
    }
}
