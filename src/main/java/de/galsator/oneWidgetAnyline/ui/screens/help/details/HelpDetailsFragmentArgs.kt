/*
 * Carries the single required help answer between navigation destinations in a Bundle under the
 * key "answer". toBundle stores it as Parcelable or Serializable, depending on which interface the
 * answer's class implements. fromBundle reads it back and rejects a missing key or a null value.
 * Both throw UnsupportedOperationException when the class implements neither interface.
 */
package de.galsator.oneWidgetAnyline.ui.screens.help.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import java.io.Serializable

data class HelpDetailsFragmentArgs(
  val answer: OneHelpAnswerViewState
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class that implements both interfaces is stored as
    // Parcelable.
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
    fun fromBundle(bundle: Bundle): HelpDetailsFragmentArgs {
      // Setting the class loader lets the bundle unmarshal the answer's class when the entry is
      // read.
      bundle.classLoader = HelpDetailsFragmentArgs::class.java.classLoader
      val __answer : OneHelpAnswerViewState?
      if (bundle.containsKey("answer")) {
        if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java) ||
            Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
          __answer = bundle.get("answer") as OneHelpAnswerViewState?
        } else {
          throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null, for example after putParcelable("answer", null),
        // ends here instead of building args with a null answer.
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
