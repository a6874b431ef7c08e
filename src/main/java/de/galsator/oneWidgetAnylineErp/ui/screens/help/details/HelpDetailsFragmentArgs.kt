/*
 * Carries the answer view state between navigation destinations, writing it into a Bundle under
 * the "answer" key and reading it back. Whether it is stored as Parcelable or Serializable is
 * decided at runtime from the interfaces OneHelpAnswerViewState implements, and both directions
 * throw if it implements neither.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.help.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import java.io.Serializable

public data class HelpDetailsFragmentArgs(
  public val `answer`: OneHelpAnswerViewState,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
      result.putParcelable("answer", this.`answer` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
      result.putSerializable("answer", this.`answer` as Serializable)
    } else {
      throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): HelpDetailsFragmentArgs {
      // Setting this class's loader lets the bundle resolve the app's view-state class when it
      // unmarshals the value.
      bundle.setClassLoader(HelpDetailsFragmentArgs::class.java.classLoader)
      val __answer : OneHelpAnswerViewState?
      if (bundle.containsKey("answer")) {
        if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java) ||
            Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
          __answer = bundle.get("answer") as OneHelpAnswerViewState?
        } else {
          throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, which keeps
        // answer non-null.
        if (__answer == null) {
          throw IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"answer\" is missing and does not have an android:defaultValue")
      }
      return HelpDetailsFragmentArgs(__answer)
    }
  }
}
