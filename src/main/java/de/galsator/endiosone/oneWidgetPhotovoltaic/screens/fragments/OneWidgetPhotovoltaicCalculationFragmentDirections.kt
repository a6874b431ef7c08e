/*
 * Builds the navigation actions that leave the calculation screen: one to a note screen with a
 * title and text, and one to a contact-data screen with a place info, project id and project.
 * Callers get them only through the companion factories, typed as NavDirections, because the outer
 * constructor and both action classes are private. Each action pairs a fixed action id with a
 * Bundle made in getArguments, whose keys must match what the target screen reads.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicProject
import java.io.Serializable

class OneWidgetPhotovoltaicCalculationFragmentDirections private constructor() {
    /**
     * As a data class it compares by value, so two note actions with the same title and text are
     * equal.
     */
    private data class CalculationToNote(
        val title: String,
        val text: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.calculationToNote
        /**
         * Each call builds a new Bundle from the current properties.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("title", this.title)
            result.putString("text", this.text)
            return result
        }
    }

    private data class CalculationToContactData(
        val placeInfo: OneWidgetPhotovoltaicPlaceInfo,
        val projectId: Int,
        val project: OneWidgetPhotovoltaicProject
    ) : NavDirections {
        override fun getActionId(): Int = R.id.calculationToContactData
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Same Parcelable-before-Serializable order as the argument classes; an unsupported
            // class throws only when the arguments are requested, not when the action is created.
            if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
                result.putParcelable("placeInfo", this.placeInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
                result.putSerializable("placeInfo", this.placeInfo as Serializable)
            } else {
                throw UnsupportedOperationException(OneWidgetPhotovoltaicPlaceInfo::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // projectId is a primitive int, so it has no null case and is written directly.
            result.putInt("projectId", this.projectId)
            if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicProject::class.java)) {
                result.putParcelable("project", this.project as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicProject::class.java)) {
                result.putSerializable("project", this.project as Serializable)
            } else {
                throw UnsupportedOperationException(OneWidgetPhotovoltaicProject::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * Returning the interface type keeps the private class out of callers' signatures.
         */
        fun calculationToNote(title: String, text: String): NavDirections = CalculationToNote(title,
                text)

        /**
         * The parameters map one to one onto the constructor, so their order sets the argument
         * order.
         */
        fun calculationToContactData(
            `placeInfo`: OneWidgetPhotovoltaicPlaceInfo,
            `projectId`: Int,
            `project`: OneWidgetPhotovoltaicProject
        ): NavDirections = CalculationToContactData(placeInfo, projectId, project)
    }
}
