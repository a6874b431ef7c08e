/*
 * Routes a tile tap: a logged-in user is sent to MainActivity for the widget id, and anyone else
 * is shown the login-or-register flow.
 */
@file:JvmName("MessagesTileViewHolderProviderKt")

package de.galsator.endiosone.oneWidgetMessages.tile

import android.content.Context

import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.oneWidgetMessages.ui.activities.MainActivity

fun openLoginOrShowMain(
    context: Context,
    widgetId: Long,
    flags: Int? = null
) {
    if (UserComponent.userService.isLoggedIn()) {
        val callingIntent = MainActivity.callingIntent(context, widgetId)
        (flags)?.let {
            // A given flags value replaces every flag on the intent instead of adding to them.
            // With the default null, the intent keeps the flags that callingIntent set.
            callingIntent.flags = it
        }
        context.startActivity(callingIntent)
    } else {
        UserComponent.userService.showLoginOrRegister()
    }
}
