/*
 * Builds the navigation action from the help list to the detail screen and packs the selected
 * answer into its argument Bundle.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.help.list.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetBankData.R
import java.io.Serializable

class HelpListFragmentDirections private constructor() {
  private data class ActionListToDetails(
    val answer: OneHelpAnswerViewState
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_list_to_details

    /**
     * Stores the answer under the key "answer", preferring Parcelable over Serializable. A type
     * that is neither throws UnsupportedOperationException when the arguments are requested.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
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

  companion object {
    /**
     * This is the only way to obtain the action, because both the action class and this class's
     * constructor are private.
     */
    fun actionListToDetails(answer: OneHelpAnswerViewState): NavDirections =
        ActionListToDetails(answer)
  }
}
