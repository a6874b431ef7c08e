/*
 * Builds the navigation action from the help list to the answer details screen and packs the
 * selected answer into a Bundle under the key "answer". Callers get the action only through the
 * companion factory, because the outer class cannot be instantiated.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.help.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.oneWidgetAnylineErp.R
import java.io.Serializable

class HelpListFragmentDirections private constructor() {
  private data class HelpListToDetails(
    public val answer: OneHelpAnswerViewState
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.helpListToDetails

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs at runtime on the class itself, so Parcelable wins when both interfaces are
      // implemented. A type with neither makes getArguments throw instead of navigating.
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

  public companion object {
    public fun helpListToDetails(answer: OneHelpAnswerViewState): NavDirections =
        HelpListToDetails(answer)
  }
}
