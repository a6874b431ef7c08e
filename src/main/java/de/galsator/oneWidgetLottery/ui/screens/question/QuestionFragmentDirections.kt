/*
 * Builds the navigation action from the question screen to the personal data screen, carrying one
 * boolean in a Bundle; callers get it only through the companion factory.
 */
package de.galsator.oneWidgetLottery.ui.screens.question

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetLottery.R

class QuestionFragmentDirections private constructor() {
    private data class QuestionToPersonalData(
            val shouldCheckLogin: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.questionToPersonalData

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The key "shouldCheckLogin" must match the argument name the destination reads,
                // and a new Bundle is built on each call.
                result.putBoolean("shouldCheckLogin", this.shouldCheckLogin)
                return result
            }
    }

    companion object {
        fun questionToPersonalData(shouldCheckLogin: Boolean): NavDirections =
                QuestionToPersonalData(shouldCheckLogin)
    }
}
