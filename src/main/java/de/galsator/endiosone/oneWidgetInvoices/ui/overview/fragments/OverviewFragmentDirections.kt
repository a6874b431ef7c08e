/*
 * Builds the navigation action from the overview to the list screen, carrying the selected
 * contract index as an Int argument in a Bundle.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.overview.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetInvoices.R

/**
 * Never instantiated; callers use only the companion factory.
 */
class OverviewFragmentDirections private constructor() {
    /**
     * Kept private so callers see only NavDirections; being a data class, two actions with the
     * same index are equal.
     */
    private data class ActionOverviewFragmentToListFragment(val contractIndex:Int) : NavDirections {
        override fun getActionId(): Int = R.id.action_overviewFragment_to_listFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key has to match the argument name the list destination reads.
            result.putInt("contractIndex", this.contractIndex)
            return result
        }
    }

    companion object {
        fun actionOverviewFragmentToListFragment(contractIndex:Int): NavDirections =
                ActionOverviewFragmentToListFragment(contractIndex)
    }
}
