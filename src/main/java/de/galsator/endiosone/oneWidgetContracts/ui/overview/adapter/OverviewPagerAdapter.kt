/*
 * Supplies pages to a ViewPager, each a fresh OverviewPageFragment that receives its index in the
 * "EXTRA_POSITION" argument.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.overview.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import de.galsator.endiosone.oneWidgetContracts.ui.overview.fragments.OverviewPageFragment

class OverviewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Set by the caller. After changing it, notifyDataSetChanged must be called, or ViewPager
     * throws when it sees the count change.
     */
    var itemsCount = 0

    override fun getItem(position: Int): Fragment {
        return OverviewPageFragment().apply {
            arguments = bundleOf("EXTRA_POSITION" to position)
        }
    }

    override fun getCount(): Int {
        return itemsCount
    }
}
