/*
 * Displays garbage pickup dates as a list inside a bottom sheet and switches between the list, the
 * progress bar and the error text. onViewCreated wires the RecyclerView adapter, the sheet
 * behaviour, both LiveData observers and the show-all button, then shows the progress bar and
 * calls loadGarbageDates. A data result is sorted by collection date and handed to PickUpAdapter,
 * while an error state goes through handleError. Both paths first hide the error text and
 * re-enable the show-all button. The error text only replaces the list while the adapter is still
 * empty.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.PickUpAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.openDetailScreen
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarState
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarTileDecoration

import org.koin.android.ext.android.inject

class GarbageDetailListFragment : AbstractGarbageDetailFragment(R.layout.fragment_garbage_detail_list) {
    private lateinit var adapter: PickUpAdapter
    private val attributes: OneAttributes by inject()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupBottomSheetBehavior()
        setupLiveData()
        setupShowAllButton()
        // onGarbageDatesListReady hides the progress bar again. On the error path it is hidden
        // only through showErrorView, and only when the adapter holds no items.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
        loadGarbageDates()
    }

    private fun setupAdapter() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList).addItemDecoration(
            OneWidgetGarbageCalendarTileDecoration()
        )
        adapter = PickUpAdapter().apply {
            // The position indexes the adapter's currentList. When
            // configValues.garbageTypesAvailable is false, taps are ignored.
            onClick = { position ->
                if (configValues.garbageTypesAvailable){
                    currentList[position].garbageGroup.openDetailScreen(requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList).context)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList).adapter = adapter
    }

    private fun setupLiveData() {
        viewModel.garbageCalendarData.observe(viewLifecycleOwner, Observer(::onGarbageDatesListReady))
        // Errors arrive on a separate LiveData from the dates, so each observer restores the list
        // view and the button on its own.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            hideErrorView()
            requireView().findViewById<OneButton>(R.id.showAllButton).isEnabled = true
            handleError(it)
        })
    }

    private fun onGarbageDatesListReady(dateList: MutableList<OneWidgetGarbageCalendarData>) {
        hideErrorView()
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
        // Show all stays disabled until the first data or an error arrives.
        requireView().findViewById<OneButton>(R.id.showAllButton).isEnabled = true
        // sortBy reorders the delivered list in place, ascending by collectionDate, before the
        // adapter gets it. An empty or single-item list is passed on unsorted.
        if (dateList.size > 1) {
            dateList.sortBy { item ->
                item.collectionDate
            }
        }
        adapter.swapData(dateList)
    }

    /**
     * An error text is shown only while the list has no items, so already loaded dates stay on
     * screen when a later load fails.
     */
    private fun shouldShowErrorView() = adapter.itemCount == 0

    private fun setupBottomSheetBehavior() {
        val bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<View>(R.id.bottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // A missing tile spacing falls back to 0. Integer halving means a spacing of 15 gives a
        // cardSpacing of 7, while the list's bottom padding comes from ten_grid_unit instead.
        val spacing = attributes.tile.dimens?.spacing?.value ?: 0
        val cardSpacing = spacing / 2
        requireView().findViewById<View>(R.id.bottomSheet).setPadding(spacing, spacing, spacing, spacing)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList).setPadding(
            cardSpacing,
            cardSpacing,
            cardSpacing,
            resources.getDimensionPixelSize(R.dimen.ten_grid_unit)
        )
        // Expand the sheet once the list can't scroll further down, collapse it otherwise
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                @SuppressLint("SwitchIntDef")
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when {
                        // Direction 1 means downward, so this is true at the end of the list and
                        // also for a list that fits without scrolling. The check runs on every
                        // scroll state change, including idle.
                        !recyclerView.canScrollVertically(1) -> {
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        else -> {
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                }
            })
    }

    private fun showErrorView() {
        if (shouldShowErrorView()) {
            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList).gone()
            // Also hides the progress bar, so a failed first load doesn't leave the spinner over
            // the error text.
            requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
        }
    }

    private fun hideErrorView() {
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList).visible()
    }

    private fun handleError(state: GarbageCalendarState<*>) {
        // Error and Empty need no extra message. The two network states first let the foundation
        // helpers report the cause. Any other state changes nothing beyond what the error observer
        // already did.
        if ((state is GarbageCalendarState.Error || state is GarbageCalendarState.Empty)) {
            showErrorView()
        } else if (state is GarbageCalendarState.NetworkError) {
            showNetworkError()
            showErrorView()
        } else if (state is GarbageCalendarState.NoConnectionError) {
            showNoConnection()
            showErrorView()
        }
    }
}
