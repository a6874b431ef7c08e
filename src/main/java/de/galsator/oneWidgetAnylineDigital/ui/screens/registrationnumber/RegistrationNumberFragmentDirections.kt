/*
 * Defines the navigation action from the registration-number screen to the tutorial screen and
 * packs the chosen TutorialType into its argument bundle. The data class is private, so callers
 * get instances only through the companion factory.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.registrationnumber

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial.TutorialType

import java.io.Serializable

class RegistrationNumberFragmentDirections private constructor() {
    private data class RegistrationNumberToTutorial(
        val tutorialType: TutorialType
    ) : NavDirections {
        /**
         * This id must match an action in the navigation graph, or navigate fails at runtime.
         */
        override fun getActionId(): Int = R.id.registrationNumberToTutorial

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked first. A Kotlin enum is Serializable through java.lang.Enum,
            // so an enum without Parcelable takes the second branch.
            if (Parcelable::class.java.isAssignableFrom(TutorialType::class.java)) {
                result.putParcelable("tutorialType", this.tutorialType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TutorialType::class.java)) {
                result.putSerializable("tutorialType", this.tutorialType as Serializable)
            } else {
                // This is thrown only when the bundle is built during navigation, not when the
                // directions object is created.
                throw UnsupportedOperationException("${TutorialType::class.java.name} must " +
                   "implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun registrationNumberToTutorial(tutorialType: TutorialType): NavDirections =
            RegistrationNumberToTutorial(tutorialType)
    }
}
