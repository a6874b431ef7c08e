/*
 * Builds the navigation action from the overview screen to the detail screen, carrying one
 * MessagesModel argument. The constructor is private, so callers use the companion factory, which
 * wraps the message in a private data class implementing NavDirections. getArguments picks the
 * Bundle method at runtime, storing the message under the key "message".
 */
package de.galsator.endiosone.oneWidgetMessages.ui.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetMessages.R
import de.galsator.endiosone.oneWidgetMessages.domain.model.MessagesModel

import java.io.Serializable

class OverviewFragmentDirections private constructor() {
  private data class ActionOverviewFragmentToDetailFragment(
    public val message: MessagesModel,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_overviewFragment_to_detailFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a model implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(MessagesModel::class.java)) {
          result.putParcelable("message", this.message as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MessagesModel::class.java)) {
          result.putSerializable("message", this.message as Serializable)
        } else {
          // Fails only when the arguments are built, not when the action is created.
          throw UnsupportedOperationException("${MessagesModel::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionOverviewFragmentToDetailFragment(message: MessagesModel): NavDirections =
        ActionOverviewFragmentToDetailFragment(message)
  }
}
