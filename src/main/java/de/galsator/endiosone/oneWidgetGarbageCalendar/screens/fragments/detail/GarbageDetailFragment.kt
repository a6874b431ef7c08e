/*
 * Hosts the detail pages in a ViewPager fed by GarbageDetailPagerAdapter, with page titles from a
 * string array. It links the TabLayout to the pager and sets the activity title from the shared
 * view model's configuration.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.GarbageDetailPagerAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarViewModel

import kotlinx.android.synthetic.main.fragment_garbage_detail.view.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

/**
 * Container that holds garbage detail fragments. View pager
 * and tab layout are used to provide fast navigation between
 * the fragments.
 */
class GarbageDetailFragment : Fragment(R.layout.fragment_garbage_detail), KoinComponent {

    /**
     * Scoped to the activity, so this fragment shares the instance with the activity's other
     * fragments.
     */
    private val viewModelMain: GarbageCalendarViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager is used because the pages are nested fragments owned by this one.
        requireView().viewPager.adapter = GarbageDetailPagerAdapter(
            childFragmentManager, resources.getStringArray(
                R.array.garbage_detail_pager_titles
            )
        )
        activity?.title = viewModelMain.configValues.tileData.title
        // Called after the adapter is set, so the tabs are built from the adapter's pages.
        requireView().tabLayout.setupWithViewPager(requireView().viewPager)
    }
}
