package de.galsator.endiosone.oneWidgetProfile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UserComponent

/**
 * Opens the profile screen for a logged-in user, otherwise starts the login or register flow.
 */
fun openLoginOrShowMain(context: Context, flags: Int? = null) {
    if (UserComponent.userService.isLoggedIn()) {
        // A non-null flags value replaces all of the intent's flags rather than adding to them.
        context.startActivity(Intent(context, ProfileActivityMain::class.java).also { intent -> flags?.let { intent.flags = it } })
    } else {
        UserComponent.userService.showLoginOrRegister()
    }
}
