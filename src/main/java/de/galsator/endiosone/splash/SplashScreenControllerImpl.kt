/*
 * Launches the screens that follow the splash: the main screen always, plus the authentication
 * screen on top of it when asked. The splash activity's launch extras are passed on to the main
 * screen.
 */
package de.galsator.endiosone.splash

import android.content.Intent
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.auth.ui.AuthActivity
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.foundation.splash.SplashScreenController
import de.galsator.endiosone.foundation.splash.activity.SplashScreenActivity

const val EXTRA_OPEN_LOGIN_SCREEN = "EXTRA_OPEN_LOGIN_SCREEN"
class SplashScreenControllerImpl : SplashScreenController {
    private fun mainScreenIntent(activity: SplashScreenActivity) =
        Intent(activity, MainActivity::class.java)
            .apply {
                // With no launch extras, the elvis jump leaves the intent bare instead of copying
                // anything.
                putExtras(activity.intent.extras ?: return@apply)
            }

    override fun goNext(activity: SplashScreenActivity, shouldOpenAuth: Boolean) {
        val intents = buildList<Intent> {
            add(mainScreenIntent(activity))
            if (shouldOpenAuth) {
                add(Intent(activity, AuthActivity::class.java).also {
                    it.putExtra(EXTRA_OPEN_LOGIN_SCREEN, true)
                })
            }
        }
        // Later intents sit on top, so with auth AuthActivity shows first and Back returns to
        // MainActivity.
        ContextCompat.startActivities(activity, intents.toTypedArray())
    }
}
