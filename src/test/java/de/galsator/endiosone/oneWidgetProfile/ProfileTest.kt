/*
 * Robolectric tests for the profile tile, which is tile-gated by sign-in and ends with logout.
 * Both tests start the app on page 1, where the tile sits, and sign in through AppTest. Logout
 * success is checked against the OneUserService held in Koin's global container.
 */
package de.galsator.endiosone.oneWidgetProfile

import android.app.Activity
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.foundation.auth.ui.AuthActivity
import de.galsator.endiosone.foundation.user.OneUserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /** Signed out the tile asks for sign-in; signed in it opens the account screen. */
    @Test
    fun tileAsksForSignInThenOpensTheAccount() {
        val main = AppTest.start().also { AppTest.page(it, 1) }
        // Signed out, the tap starts AuthActivity instead of the profile, as its component name
        // shows.
        assertEquals(AuthActivity::class.java.name, AppTest.tap(main, "one_widget_profile").component!!.className)
        AppTest.signIn()
        assertTrue(AppTest.tapTile(main, "one_widget_profile") is ProfileActivityMain)
    }

    /** Logging out, once confirmed, signs the user out and closes the screen. */
    @Test
    fun logoutSignsOutAndCloses() {
        val main = AppTest.start().also { AppTest.page(it, 1) }
        AppTest.signIn()
        val profile: Activity = AppTest.tapTile(main, "one_widget_profile")
        profile.findViewById<android.view.View>(R.id.activity_profile_main_button_logout).performClick()
        // Confirms the logout through the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.positiveButton).performClick()
        AppTest.idleUntil("the screen closes") { profile.isFinishing }
        // Looks up the same OneUserService the app uses from Koin's global context.
        assertFalse(GlobalContext.get().koin.get<OneUserService>().isLoggedIn())
    }
}
