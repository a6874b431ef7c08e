/*
 * Opens AuthActivity from a Koin-injected Context when a login or registration is requested,
 * without needing an Activity.
 */
package de.galsator.endiosone.foundation.auth.ui

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.user.UserActionController
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 *
 * Implementation of [UserActionController]
 *
 */
class UserActionControllerImpl: UserActionController, KoinComponent {

    private val context : Context by inject()

    override fun showLoginOrRegister() {
        val intent = Intent(context, AuthActivity::class.java).apply {
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

}
