/*
 * Shows calendar dates in a RecyclerView inside a bottom sheet. onViewCreated sets up the adapter
 * first, then the sheet, then the LiveData observers. Each date list from garbageCalendarData is
 * converted by OneWidgetGarbageCalendarHelper with the pattern "dd.MM.yyyy" and swapped into the
 * adapter. Each errorLiveData value first hides the error view and then shows it again only if the
 * adapter holds no rows. Because of that check, a failed reload keeps the last loaded list on
 * screen.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.from

import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.MonthlyCalendarAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarState
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarCalendarHeaderDecoration
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper

import kotlinx.android.synthetic.main.fragment_garbage_detail_calendar.view.*

import org.koin.android.ext.android.inject

/**
 * Shows all garbage dates in a calendar.
 */
class GarbageDetailCalendarFragment : AbstractGarbageDetailFragment(R.layout.fragment_garbage_detail_calendar) {

    /**
     * Injected lazily via Koin; only the tile spacing is read, to size the paddings in
     * setupBottomSheetBehavior.
     */
    private val attributes: OneAttributes by inject()

    /**
     * Assigned in setupAdapter, which must run before setupLiveData: observer callbacks and
     * shouldShowErrorView read it, and an uninitialised lateinit would throw.
     */
    private lateinit var adapter: MonthlyCalendarAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupBottomSheetBehavior()
        // LiveData can deliver a stored value as soon as it is observed, so this call stays after
        // setupAdapter.
        setupLiveData()
        setupShowAllButton()
    }

    private fun setupAdapter() {
        requireView().recyclerViewDetailCalendar.layoutManager = LinearLayoutManager(requireContext())
        requireView().recyclerViewDetailCalendar.addItemDecoration(
            OneWidgetGarbageCalendarCalendarHeaderDecoration(requireActivity())
        )
        adapter = MonthlyCalendarAdapter()
        requireView().recyclerViewDetailCalendar.adapter = adapter
    }

    private fun setupLiveData() {
        // Bound to viewLifecycleOwner so callbacks stop once the view is destroyed, since every
        // handler calls requireView.
        viewModel.garbageCalendarData.observe(viewLifecycleOwner, Observer { onGarbageDatesListReady(it) })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            // Clears any earlier error state first; handleError shows the error view again only
            // when the list is empty.
            hideErrorView()
            requireView().showAllButton.isEnabled = true
            handleError(it)
        })
    }

    private fun onGarbageDatesListReady(dateList: List<OneWidgetGarbageCalendarData>) {
        hideErrorView()
        requireView().progressBar.gone()
        requireView().showAllButton.isEnabled = true
        // The converted list is handed straight to the adapter; the header decoration added in
        // setupAdapter draws over its rows.
        val monthlyDateList =
            OneWidgetGarbageCalendarHelper.getMonthlyDateList(
                dateList,
                "dd.MM.yyyy"
            )
        adapter.swapData(
            monthlyDateList
        )
    }

    /**
     * With 0 rows, for example after an Empty state on first load, the error view appears; with
     * rows already loaded it stays hidden.
     */
    private fun shouldShowErrorView() =
        adapter.itemCount == 0

    /**
     * Collapses the bottom sheet container and expands it
     * when the list is scrolled to the end.
     */
    @SuppressLint("RestrictedApi")
    private fun setupBottomSheetBehavior() {
        // view!! throws without a view; it is safe here only because this runs from onViewCreated.
        val behavior = from(view!!.findViewById<View>(R.id.bottomSheet))
        behavior.state = STATE_COLLAPSED
        val tileDimens = attributes.tile.dimens
        // Falls back to 0 when dimens or spacing is null. For example, a spacing of 16 gives sheet
        // padding 16 and list padding 8, except the bottom, which uses ten_grid_unit.
        val pt = tileDimens?.spacing?.value ?: 0
        val ptHalf = pt / 2
        requireView().findViewById<View>(R.id.bottomSheet)
            .setPadding(pt, pt, pt, pt)
        requireView().recyclerViewDetailCalendar
            .setPadding(ptHalf, ptHalf, ptHalf, resources.getDimensionPixelSize(R.dimen.ten_grid_unit))
        requireView().recyclerViewDetailCalendar
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Direction 1 means downward, so false means the end of the list is reached or
                    // the list cannot scroll; any other scroll-state change collapses the sheet
                    // again.
                    if (!recyclerView.canScrollVertically(1)) behavior.state = STATE_EXPANDED
                    else behavior.state = STATE_COLLAPSED
                }
            })
    }

    private fun showErrorView() {
        if (shouldShowErrorView()) {
            requireView().errorMessageTextView.visible()
            requireView().recyclerViewDetailCalendar.gone()
            requireView().progressBar.gone()
        }
    }

    private fun hideErrorView() {
        requireView().errorMessageTextView.gone()
        requireView().recyclerViewDetailCalendar.visible()
    }

    /**
     * Handles errors.
     */
    private fun handleError(error: GarbageCalendarState<*>) {
        // Error and Empty only switch views; the two connection states also show their notice
        // first; any other state is ignored.
        when (error) {
            is GarbageCalendarState.Error -> showErrorView()
            is GarbageCalendarState.Empty -> showErrorView()
            is GarbageCalendarState.NetworkError -> {
                showNetworkError()
                showErrorView()
            }
            is GarbageCalendarState.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> Unit
        }
    }
}
