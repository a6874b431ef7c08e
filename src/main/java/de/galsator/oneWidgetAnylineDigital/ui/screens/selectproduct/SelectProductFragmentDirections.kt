/*
 * Builds the navigation actions that leave the product screen: one to the tutorial carrying a
 * TutorialType argument, and one to the info screen with no arguments.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.selectproduct

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial.TutorialType
import java.io.Serializable

class SelectProductFragmentDirections private constructor() {
  private data class SelectProductToTutorial(
    val tutorialType: TutorialType
  ) : NavDirections {
    override fun getActionId(): Int =
      R.id.selectProductToTutorial

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Picks the bundle type at runtime. A Parcelable TutorialType is stored with putParcelable,
      // otherwise a Serializable one with putSerializable, both under the "tutorialType" key. An
      // enum takes the second branch because java.lang.Enum is Serializable, and any other type
      // makes getArguments throw.
      if (Parcelable::class.java.isAssignableFrom(TutorialType::class.java)) {
        result.putParcelable("tutorialType", this.tutorialType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TutorialType::class.java)) {
        result.putSerializable("tutorialType", this.tutorialType as Serializable)
      } else {
        throw UnsupportedOperationException(TutorialType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun selectProductToTutorial(tutorialType: TutorialType): NavDirections =
        SelectProductToTutorial(tutorialType)

    fun selectProductToInfo(): NavDirections =
        ActionOnlyNavDirections(R.id.selectProductToInfo)
  }
}
