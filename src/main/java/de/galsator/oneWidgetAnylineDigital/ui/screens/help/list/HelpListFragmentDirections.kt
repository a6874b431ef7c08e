/*
 * Builds the navigation from the help list to the details screen. helpListToDetails wraps an
 * answer in a private NavDirections whose action id is R.id.helpListToDetails. Its arguments hold
 * the answer under "answer", the key that HelpDetailsFragmentArgs.fromBundle reads.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.help.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.oneWidgetAnylineDigital.R
import java.io.Serializable

/**
 * The private constructor means the class is used only through its companion factory.
 */
class HelpListFragmentDirections private constructor() {
    private data class HelpListToDetails(val answer: OneHelpAnswerViewState) : NavDirections {
        override fun getActionId(): Int = R.id.helpListToDetails

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // This uses the same Parcelable-first choice as HelpDetailsFragmentArgs.toBundle, so
            // both sides agree on how the answer is stored.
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
        fun helpListToDetails(answer: OneHelpAnswerViewState): NavDirections =
                HelpListToDetails(answer)
    }
}
