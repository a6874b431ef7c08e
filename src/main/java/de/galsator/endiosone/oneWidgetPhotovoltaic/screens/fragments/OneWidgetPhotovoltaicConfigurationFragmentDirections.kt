/*
 * Builds the navigation actions that leave the configuration screen. Each companion factory wraps
 * its values in a private `NavDirections` data class. That class reports the action id through
 * `getActionId` and packs the values into a `Bundle` under fixed string keys through
 * `getArguments`. The receiving screen's argument reader has to use the same keys and types, or it
 * will not find the values.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import java.io.Serializable

/**
 * The private constructor means the class itself is never instantiated; callers use only the
 * companion factories.
 */
class OneWidgetPhotovoltaicConfigurationFragmentDirections private constructor() {
    private data class ConfigurationToQuestions(
        val placeInfo: OneWidgetPhotovoltaicPlaceInfo,
        val direction: Int,
        val angle: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.configurationToQuestions

        /**
         * The Bundle is built again on every call, so repeated navigation with the same directions
         * gets a fresh Bundle each time.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The check looks at the class, not the instance, so every call takes the same
                // branch; if the class is both Parcelable and Serializable, Parcelable wins.
                if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
                    result.putParcelable("placeInfo", this.placeInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
                    result.putSerializable("placeInfo", this.placeInfo as Serializable)
                } else {
                    // This is reached only when the place-info class implements neither interface,
                    // so the failure comes at navigation time, not at construction.
                    throw UnsupportedOperationException(
                    OneWidgetPhotovoltaicPlaceInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                // `direction` and `angle` are stored as plain ints, so any value passes, including
                // negatives and zero.
                result.putInt("direction", this.direction)
                result.putInt("angle", this.angle)
                return result
            }
    }

    private data class ConfigurationToNote(
        val title: String,
        val text: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.configurationToNote

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("text", this.text)
                return result
            }
    }

    companion object {
        fun configurationToQuestions(
            placeInfo: OneWidgetPhotovoltaicPlaceInfo,
            direction: Int,
            angle: Int
        ): NavDirections {
            return ConfigurationToQuestions(placeInfo, direction, angle)
        }

        fun configurationToNote(
            title: String,
            text: String
        ): NavDirections {
            return ConfigurationToNote(title, text)
        }

    }
}
