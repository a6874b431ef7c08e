/*
 * Builds the navigation action from the help list to the help detail screen. The companion factory
 * wraps the answer in a private NavDirections data class. When the navigation runs, its arguments
 * bundle stores the answer under the key "answer".
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.help.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetInvoices.R
import java.io.Serializable

class HelpListFragmentDirections private constructor() {
  companion object {
    fun actionContractsHelpListFragmentToContractsHelpDetailFragment(answer: OneHelpAnswerViewState):
        NavDirections = ActionContractsHelpListFragmentToContractsHelpDetailFragment(answer)
  }

  private data class ActionContractsHelpListFragmentToContractsHelpDetailFragment(
    val answer: OneHelpAnswerViewState) : NavDirections {
    /**
     * This id must match the action with the same name in the navigation resources.
     */
    override fun getActionId(): Int = R.id.action_contractsHelpListFragment_to_contractsHelpDetailFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made against the declared class, not the instance. Parcelable is tried
        // first. A type that is neither Parcelable nor Serializable throws when the bundle is
        // built, not when the directions are created.
        if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
          result.putParcelable("answer", this.answer as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
          result.putSerializable("answer", this.answer as Serializable)
        } else {
          throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
