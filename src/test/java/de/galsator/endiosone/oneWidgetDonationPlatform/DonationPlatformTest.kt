/*
 * Tests of the donation code screen opened from its tile: the availability check, generating and
 * copying a code, the link button, and the case with no codes left. Each test waits for the
 * screen's asynchronous check to finish before it asserts anything. The last test serves an empty
 * folder as backend data for the whole opening of the screen.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.oneWidgetDonationPlatform.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The donation tile of config 7; stubs/backend holds three donation codes for it (donationService/codes.json). */
@RunWith(RobolectricTestRunner::class)
class DonationPlatformTest {
    /**
     * A new empty folder for each test, served as backend data when no code may be available.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * isShown holds only while the view and all of its ancestors are visible.
     */
    private fun MainActivity.shows(id: Int) = findViewById<View>(id).isShown

    /** The screen finds a code available; generate shows one, copy puts it on the clipboard. */
    @Test
    fun generatesACodeAndCopiesIt() {
        val screen = AppTest.tapTile(AppTest.start(), "one_widget_code_donation_platform") as MainActivity
        val generate = screen.findViewById<View>(R.id.donation_platform_activity_main_generate_code)
        // Waits for the availability check to report a code before the button state is read.
        AppTest.idleUntil("the check") { screen.shows(R.id.donation_platform_activity_main_donation_code_is_available) }
        assertTrue(generate.isEnabled)

        generate.performClick()
        AppTest.idleUntil("the code") { screen.shows(R.id.donation_platform_activity_main_donation_code_generated) }
        val code = screen.findViewById<TextView>(R.id.donation_platform_activity_main_code_value).text.toString()
        assertTrue(code, code.startsWith("SPENDE-"))
        // Once the code is shown, the generate button is no longer visible.
        assertFalse(generate.isShown)

        screen.findViewById<View>(R.id.donation_platform_activity_main_copy).performClick()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must hold the same text the screen showed.
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
        // The copy is also confirmed by a toast with the app's own string.
        assertEquals(screen.getString(R.string.code_was_copied_to_clipboard), ShadowToast.getTextOfLatestToast())
    }

    /** The button opens the donation platform's web site. */
    @Test
    fun opensThePlatformWebSite() {
        val screen = AppTest.tapTile(AppTest.start(), "one_widget_code_donation_platform") as MainActivity
        screen.findViewById<View>(R.id.donation_platform_activity_main_open_web).performClick()
        // Reads the intent that the button started.
        val site = AppTest.started("the platform button")
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals(screen.getString(R.string.donation_platform_link), site.dataString)
    }

    /** With no code left the screen shows the service's message and generate stays disabled. */
    @Test
    fun noCodeLeftShowsTheMessage() {
        val main = AppTest.start()
        // The tile is tapped and its check awaited inside the block, so every request of that
        // opening sees the empty data. The screen is returned for the assertions that follow.
        val screen = AppTest.withBackendData(folder.root) {
            (AppTest.tapTile(main, "one_widget_code_donation_platform") as MainActivity).also { screen ->
                AppTest.idleUntil("the check") { !screen.findViewById<TextView>(R.id.donation_platform_activity_main_no_code_available).text.isNullOrEmpty() }
            }
        }
        // The message comes from the service's answer, not from the app's strings.
        assertEquals("Zurzeit sind keine Spendencodes verfügbar.",
            screen.findViewById<TextView>(R.id.donation_platform_activity_main_no_code_available).text.toString())
        // Generate stays disabled when no code is available.
        assertFalse(screen.findViewById<View>(R.id.donation_platform_activity_main_generate_code).isEnabled)
    }
}
