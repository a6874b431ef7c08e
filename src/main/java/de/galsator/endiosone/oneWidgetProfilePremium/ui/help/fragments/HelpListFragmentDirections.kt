/*
 * Builds the navigation request for moving from the help list to the help detail screen, carrying
 * a single answer view state. Callers obtain it through the companion factory, which wraps the
 * answer in a private NavDirections implementation. The navigation component then reads the action
 * id and builds the argument bundle from it, storing the answer under the "answer" key.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.help.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.oneWidgetProfilePremium.R

import java.io.Serializable

class HelpListFragmentDirections private constructor() {
  private data class ActionHelpListFragmentToHelpDetailFragment(
    val answer: OneHelpAnswerViewState
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_helpListFragment_to_helpDetailFragment

    /**
     * Each cast is guarded at runtime by the isAssignableFrom check in its own branch.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tested first, so a type implementing both interfaces is stored as a
      // parcelable; a type implementing neither fails only when the bundle is built, not when the
      // directions are created.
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
    public fun actionHelpListFragmentToHelpDetailFragment(answer: OneHelpAnswerViewState): NavDirections =
        ActionHelpListFragmentToHelpDetailFragment(answer)
  }
}
