/*
 * Sends a tile click either to the main consumption screen or to the login or registration flow,
 * depending on the user's login state.
 */
@file:JvmName("ConsumptionEnergyTileViewHolderProviderKt")

package de.galsator.endiosone.oneWidgetConsumption.energy.tile

import android.content.Context

import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.MainConsumptionActivity

fun openLoginOrShowMain(context:Context, widgetId: Long, flags:Int? = null) {
    if(UserComponent.userService.isLoggedIn()) {
        val intent = MainConsumptionActivity.newInstance(widgetId, context);

        // Assigning flags replaces any flags that newInstance put on the intent rather than adding
        // to them.
        if(flags != null) {
            intent.flags = flags
        }

        context.startActivity(
            intent
        )
    } else {
        UserComponent.userService.showLoginOrRegister()
    }
}
