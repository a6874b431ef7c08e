/*
 * Supplies the pages of a view pager, with the page count and tab titles taken from the titles
 * array. Position 0 gets a new list fragment and any other position a new calendar fragment. The
 * state-saving base class keeps page state and resumes only the visible page.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.adapter

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail.GarbageDetailCalendarFragment
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail.GarbageDetailListFragment

class GarbageDetailPagerAdapter(
    fragmentManager: FragmentManager,
    private var titles: Array<String>
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        Log.d(GarbageDetailPagerAdapter::class.java.simpleName, "getItem $position")

        // With three titles, positions 1 and 2 both fall into else and each get a calendar
        // fragment.
        return when (position) {
            0 -> GarbageDetailListFragment()
            else -> GarbageDetailCalendarFragment()
        }
    }

    override fun getCount(): Int = titles.size


    override fun getPageTitle(position: Int): CharSequence = titles[position]

}
