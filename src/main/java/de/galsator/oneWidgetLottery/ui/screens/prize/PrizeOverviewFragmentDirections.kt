/*
 * Builds the navigation requests for the two actions that leave the prize overview screen, one
 * carrying an image string and one a login-check flag. Callers get them only through the companion
 * factories, which hide the private data classes behind NavDirections, so two requests with equal
 * arguments compare equal.
 */
package de.galsator.oneWidgetLottery.ui.screens.prize

import android.os.Bundle
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetLottery.R

/**
 * The private constructor means the class is never instantiated and only groups the nested types
 * and factories.
 */
class PrizeOverviewFragmentDirections private constructor() {

    private data class PrizeOverviewToQuestion(
        val image: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.prizeOverviewToQuestion

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The destination can find this value only under this exact key string.
                result.putString("image", image)
                return result
            }
    }

    private data class PrizeOverviewToPersonalData(
        val shouldCheckLogin: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.prizeOverviewToPersonalData

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putBoolean("shouldCheckLogin", shouldCheckLogin)
                return result
            }
    }

    companion object {
        fun prizeOverviewToQuestion(image: String): NavDirections {
            return PrizeOverviewToQuestion(image)
        }

        fun prizeOverviewToPersonalData(shouldCheckLogin: Boolean): NavDirections {
            return PrizeOverviewToPersonalData(shouldCheckLogin)
        }
    }
}
