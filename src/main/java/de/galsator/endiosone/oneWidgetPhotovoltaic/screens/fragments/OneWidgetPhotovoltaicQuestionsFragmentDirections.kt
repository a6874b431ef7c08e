/*
 * Builds the two navigation actions that lead away from the questions screen. One action goes to a
 * note screen and carries title and text strings. The other goes to the calculation screen and
 * carries the calculation model and the place info. Callers can only get these actions through the
 * companion factories, because the outer constructor and both action classes are private. Each
 * action supplies its destination id through getActionId and its arguments through getArguments.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculation

import java.io.Serializable

class OneWidgetPhotovoltaicQuestionsFragmentDirections private constructor() {
  private data class QuestionsToNote(
    val title: String,
    val text: String
  ) : NavDirections {
    /**
     * Binds this action to the id R.id.questionsToNote.
     */
    override fun getActionId(): Int = R.id.questionsToNote

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The strings are put in directly, with none of the interface checks used for the model
      // objects below.
      result.putString("title", this.title)
      result.putString("text", this.text)
      return result
    }
  }

  private data class QuestionsToCalculation(
    val calculationModel: OneWidgetPhotovoltaicCalculation,
    val placeInfo: OneWidgetPhotovoltaicPlaceInfo
  ) : NavDirections {
    override fun getActionId(): Int = R.id.questionsToCalculation

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Each object is stored as Parcelable if its class implements Parcelable, otherwise as
      // Serializable; a class with neither makes getArguments throw UnsupportedOperationException
      // when the arguments are built.
      if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicCalculation::class.java)) {
        result.putParcelable("calculationModel", this.calculationModel as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicCalculation::class.java)) {
        result.putSerializable("calculationModel", this.calculationModel as Serializable)
      } else {
        throw UnsupportedOperationException(OneWidgetPhotovoltaicCalculation::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
        result.putParcelable("placeInfo", this.placeInfo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
        result.putSerializable("placeInfo", this.placeInfo as Serializable)
      } else {
        throw UnsupportedOperationException(OneWidgetPhotovoltaicPlaceInfo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The bundle holds exactly two keys, "calculationModel" and "placeInfo".
      return result
    }
  }

  companion object {
    /**
     * Exposes the action only as NavDirections, so the private data class never leaves this file.
     */
    fun questionsToNote(title: String, text: String): NavDirections =
        QuestionsToNote(title, text)

    fun questionsToCalculation(calculationModel: OneWidgetPhotovoltaicCalculation,
        placeInfo: OneWidgetPhotovoltaicPlaceInfo): NavDirections =
        QuestionsToCalculation(calculationModel, placeInfo)
  }
}
