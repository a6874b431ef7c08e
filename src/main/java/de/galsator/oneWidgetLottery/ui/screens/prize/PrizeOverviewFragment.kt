/*
 * Shows the lottery's prize carousel with a title, a start and end date line and a start button,
 * all filled from the widget config held by the shared MainViewModel. onViewCreated shows the
 * action bar and sets the toolbar title through the hosting activity. It then calls initialize,
 * which fills the texts and wires the button, and that in turn calls setupPrizesViewPager to bind
 * the pager and page indicator. The start button goes to the question screen with the current
 * prize's image when the config has a question, and to the personal data screen otherwise. The
 * file-level extensions open prize description links through the deeplink service, or show an
 * error toast when that is not possible.
 */
package de.galsator.oneWidgetLottery.ui.screens.prize

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneIndefinitePagerIndicator
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.config.info.getEndDate
import de.galsator.oneWidgetLottery.ui.config.info.getEndTime
import de.galsator.oneWidgetLottery.ui.config.info.getStartDate
import de.galsator.oneWidgetLottery.ui.config.info.getStartTime
import de.galsator.oneWidgetLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetLottery.ui.screens.prize.adapter.PrizesAdapter
import de.galsator.oneWidgetLottery.ui.screens.question.showActionBar

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class PrizeOverviewFragment : Fragment(R.layout.fragment_lottery_prize_overview) {

    /**
     * Set in onAttach only when the host context implements ToolbarTitleChangeListener, yet
     * onViewCreated uses it unconditionally, so a host without it makes that call throw.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    private val mainViewModel: MainViewModel by lazy { getSharedViewModel() }
    /**
     * A single instance is kept so the same callback object can be unregistered in onDestroyView.
     */
    private val viewPagerChangeCallback = ViewPagerChangeCallback()

    init {
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ToolbarTitleChangeListener) onToolbarTitleChangeListener = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showActionBar()
        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.tileData.title)

        initialize()
    }

    private fun initialize() {
        requireView().findViewById<OneTextView>(R.id.fragment_lottery_prize_overview_title).text =
            mainViewModel.widgetConfigValues.info.lotteryTitle

        // The format string receives four arguments in the order start date, start time, end date,
        // end time, so its placeholders must follow that order.
        val dateFormat = getString(R.string.lottery_time_format)
        requireView().findViewById<OneTextView>(R.id.fragment_lottery_prize_overview_date).text =
            String.format(
                dateFormat,
                mainViewModel.widgetConfigValues.info.getStartDate(),
                mainViewModel.widgetConfigValues.info.getStartTime(),
                mainViewModel.widgetConfigValues.info.getEndDate(),
                mainViewModel.widgetConfigValues.info.getEndTime()
            )

        requireView().findViewById<OneButton>(R.id.fragment_lottery_prize_page_next_button).apply {
            text = mainViewModel.widgetConfigValues.start.buttonText
            setOnClickListener {
                if (mainViewModel.widgetConfigValues.question.hasQuestion()) {
                    // Reads the page the pager currently shows: with three prizes and the second
                    // one visible, currentItem is 1 and that prize's image is passed on; a null
                    // image is sent as an empty string.
                    val prize =
                        requireView().findViewById<ViewPager2>(R.id.fragment_lottery_prize_view_pager).let {
                            (it.adapter as PrizesAdapter).getItemByPosition(it.currentItem)
                        }
                    findNavController().navigate(
                        PrizeOverviewFragmentDirections.prizeOverviewToQuestion(
                            prize.image ?: ""
                        )
                    )
                } else {
                    findNavController().navigate(PrizeOverviewFragmentDirections.prizeOverviewToPersonalData(false))
                }

            }
        }

        setupPrizesViewPager()
    }

    private fun setupPrizesViewPager() {
        val viewPager =
            requireView().findViewById<ViewPager2>(R.id.fragment_lottery_prize_view_pager)
        viewPager.registerOnPageChangeCallback(viewPagerChangeCallback)
        // The adapter gets openDescription as its callback, so a prize's description link ends up
        // in openLink together with this widget's id and type.
        viewPager.adapter = PrizesAdapter(mainViewModel.widgetConfigValues.prizes, ::openDescription)

        // The indicator is shown and bound to the pager only for two or more prizes; with a single
        // prize there is nothing to page through, so it is hidden.
        if (mainViewModel.widgetConfigValues.prizes.size > 1) {
            requireView().findViewById<OneIndefinitePagerIndicator>(R.id.fragment_lottery_prize_page_indicator)
                .visible()
            requireView().findViewById<OneIndefinitePagerIndicator>(R.id.fragment_lottery_prize_page_indicator)
                .initViewPager(viewPager)
        } else requireView().findViewById<OneIndefinitePagerIndicator>(R.id.fragment_lottery_prize_page_indicator)
            .invisible()

        // Registered in both branches, matching the unconditional unregister call in
        // onDestroyView.
        requireView().findViewById<OneIndefinitePagerIndicator>(R.id.fragment_lottery_prize_page_indicator)
            .registerPageChangeListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<ViewPager2>(R.id.fragment_lottery_prize_view_pager)
            .unregisterOnPageChangeCallback(viewPagerChangeCallback)
        requireView().findViewById<OneIndefinitePagerIndicator>(R.id.fragment_lottery_prize_page_indicator)
            .unregisterPageChangeListener()
    }

    private fun openDescription(descriptionUrl: String?) {
        openLink(descriptionUrl, mainViewModel.widgetId, mainViewModel.widgetConfigValues.provideWidgetType())
    }

    inner class ViewPagerChangeCallback : ViewPager2.OnPageChangeCallback() {
        /**
         * Both overrides scroll the title scroll view back to its top, so moving to another prize,
         * even in the middle of a swipe, starts the text from the top.
         */
        override fun onPageSelected(position: Int) {
            requireView().findViewById<ScrollView>(R.id.fragment_lottery_prize_overview_title_scroll_view)
                .fullScroll(View.FOCUS_UP)
            super.onPageSelected(position)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            requireView().findViewById<ScrollView>(R.id.fragment_lottery_prize_overview_title_scroll_view)
                .fullScroll(View.FOCUS_UP)
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }
}

/**
 * With a null url, or when the service does not report support for the web destination, only the
 * error toast is shown; otherwise it navigates, passing the widget id and type as the source.
 */
internal fun Fragment.openLink(
    url: String?,
    widgetId: Long,
    widgetType: String
) {
    url?.let {
        val linkService = DeeplinkComponent.deeplinkService
        val destination = OneWidgetLinkService.Destination.WebUrl(it)
        // Only OneResult.Success counts as supported; any other result falls through to the toast.
        if (linkService.supportsNavigateTo(destination) is OneResult.Success)
            linkService
                .navigateTo(
                    OneWidgetLinkService.NavigationParams(
                        OneWidgetLinkService.Source.Widget(widgetId, widgetType),
                        destination
                    )
                )
        else
            showDeeplinkErrorToast()
    } ?: showDeeplinkErrorToast()
}

internal fun Fragment.showDeeplinkErrorToast() {
    // With no context, as when the fragment is detached, no toast is shown.
    context?.let {
        Toast.makeText(it, getString(R.string.lottery_description_url_error), Toast.LENGTH_SHORT).show()
    }
}

internal fun Fragment.hideKeyboard() {
    context?.let {
        // Hides the soft keyboard for this fragment's window; if the view is already gone, the
        // token passed is null.
        val inputMethodManager =
            it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
