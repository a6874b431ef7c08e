/*
 * Opens MainActivity for the widget when the user is logged in, otherwise asks the user service to
 * show login or registration.
 */
@file:JvmName("ProfilePremiumTileViewHolderProviderKt")

package de.galsator.endiosone.oneWidgetProfilePremium.tile

import android.content.Context
import android.util.Log

import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.oneWidgetProfilePremium.ui.MainActivity

fun openLoginOrShowMain(context: Context, widgetId: Long, flags: Int? = null) {
    Log.d("TileProvider", "UserComponent.userService.isLoggedIn(): ${UserComponent.userService.isLoggedIn()}")
    if (UserComponent.userService.isLoggedIn()) {
        val intent = MainActivity.callingIntent(context, widgetId)
        // Null leaves the intent's flags as built; a value replaces them instead of adding to
        // them.
        flags?.let {
            intent.flags = it
        }
        context.startActivity(intent)
    } else {
        UserComponent.userService.showLoginOrRegister()
    }
}
