/*
 * Builds the two navigation actions that leave the final screen. finalToStart carries no
 * arguments, and finalToHelp packs the widget id under the key widgetId.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.final_

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.oneWidgetAnylineErp.R

/**
 * The private constructor leaves the companion factories as the only way to get directions.
 */
class FinalFragmentDirections private constructor() {
    private data class FinalToHelp(
        val widgetId: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.finalToHelp

        override fun getArguments(): Bundle {
            val __result = Bundle()
            __result.putLong("widgetId", this.widgetId)
            return __result
        }
    }

    companion object {
        fun finalToStart(): NavDirections = ActionOnlyNavDirections(R.id.finalToStart)

        fun finalToHelp(widgetId: Long): NavDirections = FinalToHelp(widgetId)
    }
}
