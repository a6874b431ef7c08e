/*
 * Holds the gallery tile type key and the click handler shared by the tiles. A logged-in user is
 * sent to MainActivity for the widget, and anyone else gets the login or registration flow.
 */
@file:JvmName("InvoicesTileViewHolderProviderKt")

package de.galsator.endiosone.oneWidgetInvoices.tile

import android.content.Context
import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.oneWidgetInvoices.ui.activities.MainActivity

const val KEY_GALLERY = "gallery"

fun openLoginOrShowMain(context: Context, widgetId: Long, flags: Int? = null) {
    if (UserComponent.userService.isLoggedIn()) {
        val intent = MainActivity.callingIntent(context, widgetId)
        // Flags are applied only when given; null leaves the intent's own flags.
        flags?.let { intent.flags = it }
        context.startActivity(intent)
    } else {
        UserComponent.userService.showLoginOrRegister()
    }
}
