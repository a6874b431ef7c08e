/*
 * Carries the help answer to the details screen as a Bundle entry under the key "answer". toBundle
 * writes it as Parcelable or Serializable, depending on which interface OneHelpAnswerViewState
 * implements, and fromBundle reads it back, throwing if the key is absent or holds null.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.help.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import java.io.Serializable

data class HelpDetailFragmentArgs(
  val answer: OneHelpAnswerViewState,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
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
      // The class loader lets the bundle unmarshal this app's own answer class when the entry is
      // read.
      bundle.setClassLoader(HelpDetailFragmentArgs::class.java.classLoader)
      val __answer : OneHelpAnswerViewState?
      if (bundle.containsKey("answer")) {
        if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java) ||
            Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
          // Casting to the nullable type lets a stored null through, so the check below can report
          // it.
          __answer = bundle.get("answer") as OneHelpAnswerViewState?
        } else {
          throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__answer == null) {
          throw IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key is an error, with no fallback to a default value.
        throw IllegalArgumentException("Required argument \"answer\" is missing and does not have an android:defaultValue")
      }
      return HelpDetailFragmentArgs(__answer)
    }
  }
}
