/*
 * Carries the single required help answer to the detail screen, writing it to and reading it from
 * a Bundle under the key "answer". toBundle checks the answer type at runtime to choose between
 * the Parcelable and Serializable put. fromBundle reverses that and throws when the key is
 * missing, the value is null, or the type is neither Parcelable nor Serializable.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.help.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import java.io.Serializable

data class HelpDetailFragmentArgs(
  val answer: OneHelpAnswerViewState
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both is stored as a Parcelable.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HelpDetailFragmentArgs {
      // Sets the class loader so the stored answer can be unmarshalled with this app's classes.
      bundle.classLoader = HelpDetailFragmentArgs::class.java.classLoader
      val __answer : OneHelpAnswerViewState?
      if (bundle.containsKey("answer")) {
        if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java) ||
            Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
          // One untyped get covers both storage forms, and the nullable cast lets a null value
          // reach the check below.
          __answer = bundle.get("answer") as OneHelpAnswerViewState?
        } else {
          throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__answer == null) {
          throw IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"answer\" is missing and does not have an android:defaultValue")
      }
      return HelpDetailFragmentArgs(__answer)
    }
  }
}
