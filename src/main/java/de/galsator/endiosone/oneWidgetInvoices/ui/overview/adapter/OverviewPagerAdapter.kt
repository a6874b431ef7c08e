/*
 * Gives a ViewPager one OverviewPageFragment per invoice view state, building each page on demand
 * from the contracts list.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.overview.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import de.galsator.endiosone.oneWidgetInvoices.ui.overview.fragments.OverviewPageFragment
import de.galsator.endiosone.oneWidgetInvoices.ui.viewstate.InvoiceViewState

@Suppress("DEPRECATION")
class OverviewPagerAdapter(
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * getCount and getItem read whatever list is current, so positions index straight into it, and
     * an empty list yields zero pages.
     */
    var contracts: List<InvoiceViewState> = listOf()

    override fun getItem(position: Int): Fragment = OverviewPageFragment(contracts[position])
    override fun getCount(): Int = contracts.size
}
