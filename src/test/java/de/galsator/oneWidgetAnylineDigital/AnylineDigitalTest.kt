/*
 * Robolectric tests that walk the digital meter reading from the app's start, through the Service
 * page's tile, screen by screen as a user would. Each test calls open() first, which sets the
 * shared activity that every helper reads. The step helpers build on one another in a fixed order:
 * toProducts, toNumber, toRegistration, toContacts (which calls toValue), toSummary. Each click
 * and each typed text is followed by idle() so navigation has settled before the next assertion.
 * Every scan screen shows the licence error, so each scan is left through toManualEntry.
 */
package de.galsator.oneWidgetAnylineDigital

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.navigation.findNavController
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.info.OneInfoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The digital meter's reading from the Service page's tile; the scans meet the missing licence key. */
@RunWith(RobolectricTestRunner::class)
class AnylineDigitalTest {
    /**
     * Set by open(); a helper called before open() in a test throws, since the lateinit property
     * is still unset.
     */
    private lateinit var activity: Activity

    /** Intro, products; back on the products asks to cancel, and "yes" leaves them. */
    @Test
    fun introThenProductsWhereBackAsksToCancel() {
        open()
        assertTrue(texts().contains("Digitalen Zähler ablesen"))
        toProducts()
        assertTrue(texts().containsAll(listOf("Strom", "Wärme")))
        activity.onBackPressed()
        // Runs the pending main-thread work so the cancel dialog is showing before its texts are
        // read.
        idle()
        assertTrue(Screen.dialogTexts().contains("Ablesung abbrechen?"))
        // "No" keeps the products screen; only the second back press, answered "Yes", returns to
        // the intro.
        Screen.dialogTap("No")
        assertEquals(R.id.selectProductFragment, destination())
        activity.onBackPressed()
        idle()
        Screen.dialogTap("Yes")
        assertEquals(R.id.welcomeFragment, destination())
    }

    /** The serial number scan shows the licence error; the number is typed. */
    @Test
    fun serialNumberIsTypedAfterTheLicenceError() {
        open()
        toNumber()
        val next = activity.findViewById<View>(R.id.fragment_anyline_digital_manual_entering_next)
        // Next stays disabled until the number field has text.
        assertFalse(next.isEnabled)
        type(R.id.fragment_anyline_digital_manual_entering_number_edit_text, "1APX0123456")
        click(R.id.fragment_anyline_digital_manual_entering_next)
        // After the serial number the flow shows a tutorial again, this time for the registration
        // number, as its text shows.
        assertEquals(R.id.tutorialFragment, destination())
        assertTrue(texts().contains("Die Registriernummer"))
    }

    /** The flash is switched on the scan screen while the licence error shows: the screen stays, nothing crashes. */
    @Test
    fun flashOnTheScanScreenWithoutAScan() {
        open()
        toProducts()
        click(R.id.fragment_anyline_digital_meter_reading_select_product_next)
        click(R.id.fragment_anyline_digital_tutorial_next_button)
        // The licence error dialog is still open here; the assertion checks that switching the
        // flash leaves the navigation on the scan screen.
        shadowOf(activity).clickMenuItem(R.id.menu_anyline_digital_scan_flash)
        assertEquals(R.id.scanFragment, destination())
    }

    /** Camera access granted in the system settings, where the explanation leads, sets up the scan on the return. */
    @Test
    fun cameraAllowedInTheSettingsSetsUpTheScan() {
        open(camera = false)
        toProducts()
        click(R.id.fragment_anyline_digital_meter_reading_select_product_next)
        click(R.id.fragment_anyline_digital_tutorial_next_button)
        // Denies the camera request, so the explanation shows; its "OK" leads to the system
        // settings.
        AppTest.refuseLastRequest(activity)
        Screen.dialogTap("OK")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The camera is granted only while the screen is away, so the return is what sets up the
        // scan, which then shows the licence error that toManualEntry expects.
        AppTest.leaveAndComeBack(activity)
        toManualEntry()
        assertEquals(R.id.manualEnteringFragment, destination())
    }

    /** The registration number is typed (or skipped), then the value after the licence error. */
    @Test
    fun registrationNumberThenValue() {
        open()
        toRegistration()
        // zip pairs the three boxes with the characters of "180": the first box gets "1", the
        // second "8", the third "0".
        listOf(R.id.view_anyline_digital_registration_number_first, R.id.view_anyline_digital_registration_number_second,
            R.id.view_anyline_digital_registration_number_third).zip("180".toList()).forEach { (id, digit) -> type(id, "$digit") }
        click(R.id.fragment_anyline_digital_registration_number_confirm)
        assertTrue(texts().contains("Der Zählerstand"))
        // toValue starts from the tutorial reached after the registration number's confirm.
        toValue()
        click(R.id.fragment_anyline_digital_results_meter_confirm)
        assertEquals(R.id.additionalInfoFragment, destination())
    }

    /** Only the name is needed; without an e-mail the dialog asks first ("no" stays). */
    @Test
    fun contactDataAsksBeforeGoingOnWithoutEmail() {
        open()
        toContacts(skipRegistration = true)
        val next = activity.findViewById<View>(R.id.fragment_anyline_digital_additional_info_next)
        // No field is filled yet, so Next is disabled.
        assertFalse(next.isEnabled)
        contactFields()[0].setText("Erika")
        // The name alone enables Next; the e-mail is left empty.
        assertTrue(next.isEnabled)
        click(R.id.fragment_anyline_digital_additional_info_next)
        assertTrue(Screen.dialogTexts().contains("Ohne E-Mail weiter?"))
        Screen.dialogTap("No")
        assertEquals(R.id.additionalInfoFragment, destination())
        // "No" stayed on the contacts, so Next is tapped again to reach the dialog once more.
        click(R.id.fragment_anyline_digital_additional_info_next)
        Screen.dialogTap("Yes")
        assertEquals(R.id.summaryFragment, destination())
    }

    /** The summary sends; the backend's OK gives the success screen. */
    @Test
    fun summarySendsTheReading() {
        open()
        toSummary()
        // The summary shows the typed serial number, the registration digits as "180", and both
        // contact fields.
        assertTrue(texts().containsAll(listOf("1APX0123456", "180", "Erika", "erika@example.org")))
        send()
        assertTrue(texts().contains("Vielen Dank!"))
    }

    /** Without a connection the reading is not sent: the failure screen shows. */
    @Test
    fun sendingWithoutConnectionShowsTheFailure() {
        open()
        toSummary()
        // send() is inside the block so the backend is down for the whole send and its wait.
        AppTest.withBackendDown { send() }
        assertTrue(texts().contains("Das hat nicht geklappt"))
    }

    /** Help lists the widget's questions from the content hub and opens an answer. */
    @Test
    fun helpOpensAnAnswer() {
        open()
        shadowOf(activity).clickMenuItem(R.id.menu_anyline_digital_help)
        // No wait on the help list before tapping; only the answer's destination is awaited.
        Screen.tap(activity, "Was ist die Registriernummer?")
        AppTest.idleUntil("the answer") { destination() == R.id.helpDetailsFragment }
    }

    // ---- the steps, as a user takes them

    private fun open(camera: Boolean = true) {
        // Granting before the start means the scan's request is already met; with camera = false
        // it is left open for refuseLastRequest.
        if (camera) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = AppTest.start()
        // Page 1 holds the tile; the tile's tap returns the widget's activity.
        AppTest.page(main, 1)
        activity = AppTest.tapTile(main, "one_widget_anyline_digitmeter")
    }

    private fun toProducts() {
        activity.findViewById<OneInfoView>(R.id.fragment_anyline_digital_welcome_view).button.performClick()
        idle()
    }

    private fun toNumber() {
        toProducts()
        click(R.id.fragment_anyline_digital_meter_reading_select_product_next)
        click(R.id.fragment_anyline_digital_tutorial_next_button)
        toManualEntry()
        assertEquals(R.id.manualEnteringFragment, destination())
    }

    /**
     * After the serial number, the tutorial's Next leads to the registration number screen.
     */
    private fun toRegistration() {
        toNumber()
        type(R.id.fragment_anyline_digital_manual_entering_number_edit_text, "1APX0123456")
        click(R.id.fragment_anyline_digital_manual_entering_next)
        click(R.id.fragment_anyline_digital_tutorial_next_button)
        assertEquals(R.id.registrationNumberFragment, destination())
    }

    /**
     * Precondition: on the tutorial shown after the registration number's confirm or skip. The
     * seven boxes each get one character of "0004711", in order.
     */
    private fun toValue() {
        click(R.id.fragment_anyline_digital_tutorial_next_button)
        toManualEntry()
        assertEquals(R.id.resultsFragment, destination())
        listOf(R.id.view_anyline_digital_value_first, R.id.view_anyline_digital_value_second, R.id.view_anyline_digital_value_third,
            R.id.view_anyline_digital_value_fourth, R.id.view_anyline_digital_value_fifth, R.id.view_anyline_digital_value_sixth,
            R.id.view_anyline_digital_value_seventh).zip("0004711".toList()).forEach { (id, digit) -> type(id, "$digit") }
    }

    private fun toContacts(skipRegistration: Boolean = false) {
        toRegistration()
        // Skip and confirm both lead to the value's tutorial, so toValue runs the same after
        // either.
        if (skipRegistration) click(R.id.fragment_anyline_digital_registration_number_skip)
        else {
            listOf(R.id.view_anyline_digital_registration_number_first, R.id.view_anyline_digital_registration_number_second,
                R.id.view_anyline_digital_registration_number_third).zip("180".toList()).forEach { (id, digit) -> type(id, "$digit") }
            click(R.id.fragment_anyline_digital_registration_number_confirm)
        }
        toValue()
        click(R.id.fragment_anyline_digital_results_meter_confirm)
    }

    private fun toSummary() {
        toContacts()
        // zip stops at the shorter list, so only the first two fields are filled; with the e-mail
        // given, Next goes straight to the summary.
        contactFields().zip(listOf("Erika", "erika@example.org")).forEach { (field, text) -> field.setText(text) }
        click(R.id.fragment_anyline_digital_additional_info_next)
        assertEquals(R.id.summaryFragment, destination())
    }

    /** The scan screen shows the code's licence error (no key in the config); closing it leaves "by hand". */
    private fun toManualEntry() {
        // Asserts the precondition: on the scan screen with the licence error dialog showing.
        assertEquals(R.id.scanFragment, destination())
        assertTrue(Screen.dialogTexts().contains("Licence key should not be null"))
        // The dialog is cancelled rather than tapped, and only then is the manual button clicked.
        ShadowDialog.getLatestDialog().cancel()
        click(R.id.fragment_anyline_digital_meter_reading_scan_manual)
    }

    private fun send() {
        shadowOf(activity).clickMenuItem(R.id.menu_anyline_digital_summary_send)
        // Success and failure both end on finalFragment, so this wait covers both; the tests tell
        // them apart by the texts.
        AppTest.idleUntil("the sending's end") { destination() == R.id.finalFragment }
    }

    private fun contactFields(): List<EditText> {
        val container = activity.findViewById<LinearLayout>(R.id.fragment_anyline_digital_additional_info_contacts_container)
        // as? with mapNotNull skips any child that is not a OneTextInputLayout or has no edit
        // text, so index 0 is the first such field.
        return (0 until container.childCount).mapNotNull { (container.getChildAt(it) as? OneTextInputLayout)?.editText }
    }

    /**
     * The id of the nav host's current destination, or null when there is none.
     */
    private fun destination() = activity.findNavController(R.id.activity_anyline_digital_main_nav_host).currentDestination?.id

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun type(id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        idle()
    }

    /**
     * The condition is always true, so the wait ends at its first check; used after every click
     * and typed text.
     */
    private fun idle() = AppTest.idleUntil { true }

    private fun texts() = Screen.texts(activity)
}
