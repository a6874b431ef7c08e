/*
 * Builds the navigation action from the help list to the help detail screen, carrying the picked
 * answer as a Bundle argument. The companion factory is the only way to obtain one, since the
 * outer class has a private constructor and the private data class hides the concrete type behind
 * NavDirections.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.help.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetContracts.R
import java.io.Serializable

class HelpListFragmentDirections private constructor() {
    private data class ActionContractsHelpListFragmentToContractsHelpDetailFragment(
        val answer: OneHelpAnswerViewState
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_contractsHelpListFragment_to_contractsHelpDetailFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Picks the Bundle storage at runtime from the answer's class: Parcelable is tried
            // first, Serializable second, and any other type throws when the arguments are built.
            // The key "answer" has to match the argument name the detail screen reads.
            if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
                result.putParcelable("answer", this.answer as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
                result.putSerializable("answer", this.answer as Serializable)
            } else {
                throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionContractsHelpListFragmentToContractsHelpDetailFragment(
            answer: OneHelpAnswerViewState
        ): NavDirections = ActionContractsHelpListFragmentToContractsHelpDetailFragment(answer)
    }
}
