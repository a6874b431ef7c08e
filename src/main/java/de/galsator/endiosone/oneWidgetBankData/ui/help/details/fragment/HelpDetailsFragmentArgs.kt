/*
 * Carries the help answer between navigation destinations by writing it to and reading it from a
 * Bundle under the key "answer". The answer is stored as a Parcelable or a Serializable, depending
 * on what its class implements.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.help.details.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState

import java.io.Serializable

data class HelpDetailsFragmentArgs(
    val answer: OneHelpAnswerViewState
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a class that implements both is always
        // stored as a Parcelable.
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
            // The bundle gets this class's loader so that it can unmarshal the stored answer class
            // when it is read.
            bundle.classLoader = HelpDetailsFragmentArgs::class.java.classLoader
            val __answer : OneHelpAnswerViewState?
            if (bundle.containsKey("answer")) {
                if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java) ||
                    Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
                    // The value comes back the same way whichever form was stored, as the
                    // Parcelable or the Serializable itself, so a single cast covers both.
                    __answer = bundle.get("answer") as OneHelpAnswerViewState?
                    if (__answer == null) {
                        throw IllegalArgumentException("Argument \"answer\" is marked as non-null " +
                                "but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(OneHelpAnswerViewState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The answer has no default, so a bundle without the key is rejected.
                throw IllegalArgumentException("Required argument \"answer\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return HelpDetailsFragmentArgs(__answer)
        }
    }
}
