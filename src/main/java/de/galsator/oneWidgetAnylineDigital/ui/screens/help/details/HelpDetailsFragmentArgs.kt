/*
 * Carries the single required help answer between destinations as a Bundle entry under the key
 * "answer". toBundle stores it as a Parcelable if the answer's class implements Parcelable, and
 * otherwise as a Serializable. fromBundle reads the same key back and throws if the key is
 * missing, if the value is null or if the class is neither Parcelable nor Serializable.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.help.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import java.io.Serializable

data class HelpDetailsFragmentArgs(val answer: OneHelpAnswerViewState) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the declared class, not on the instance, so every answer takes the same
        // branch. Parcelable wins when both interfaces apply.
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
            // Setting the class loader lets the Bundle find the answer's class when it unparcels
            // the stored value.
            bundle.setClassLoader(HelpDetailsFragmentArgs::class.java.classLoader)
            val __answer : OneHelpAnswerViewState?
            if (bundle.containsKey("answer")) {
                if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java) ||
                        Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
                    // bundle.get returns the value in whichever form it was stored, so one cast
                    // covers both the Parcelable and the Serializable path.
                    __answer = bundle.get("answer") as OneHelpAnswerViewState?
                } else {
                    throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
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
