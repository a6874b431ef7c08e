/*
 * Carries the one required answer argument for HelpDetailFragment in a Bundle under the key
 * "answer". toBundle writes the answer as Parcelable when its type allows, and as Serializable
 * otherwise. fromBundle reads it back with a cast, so a bundle built by toBundle can be read back
 * through fromBundle.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.help.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import java.io.Serializable

data class HelpDetailFragmentArgs(val answer: OneHelpAnswerViewState) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the instance, so the branch is the same for
        // every call. Parcelable wins when both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
            result.putParcelable("answer", this.answer as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)) {
                throw UnsupportedOperationException("${OneHelpAnswerViewState::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putSerializable("answer", this.answer as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HelpDetailFragmentArgs {
            // Sets the class loader so that a stored Parcelable can be unmarshalled into this
            // app's classes.
            bundle.classLoader = HelpDetailFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("answer")) {
                throw IllegalArgumentException("Required argument \"answer\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)
                && !Serializable::class.java.isAssignableFrom(OneHelpAnswerViewState::class.java)
            ) {
                throw UnsupportedOperationException("${OneHelpAnswerViewState::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but holds null still fails here, because the argument is
            // non-null.
            val answer = bundle["answer"] as OneHelpAnswerViewState?
                ?: throw IllegalArgumentException(
                    "Argument \"answer\" is marked as non-null but was passed a null value."
                )
            return HelpDetailFragmentArgs(answer)
        }
    }
}
