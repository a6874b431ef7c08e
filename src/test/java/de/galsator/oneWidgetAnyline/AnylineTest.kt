package de.galsator.oneWidgetAnyline

import android.Manifest
import android.app.Activity
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.navigation.findNavController
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineActivity
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The meter reading from the Service page's tile; the scans meet the refused licence, typing runs. */
@RunWith(RobolectricTestRunner::class)
class AnylineTest {
    private lateinit var activity: Activity

    /** The tile opens the intro of the config. */
    @Test
    fun tileOpensTheIntro() {
        open()
        assertEquals(R.id.welcomeFragment, destination())
        assertTrue(texts().contains("Zählerstand melden"))
    }

    /** The first product is chosen; scanSelection asks how to identify the meter. */
    @Test
    fun productThenIdentificationLeadToTheTutorial() {
        open()
        toProducts()
        assertTrue(texts().containsAll(listOf("Strom", "Gas", "Wasser")))
        click(R.id.fragment_anyline_meter_reading_select_product_next)
        assertEquals(R.id.scanOptionsFragment, destination())
        click(R.id.fragment_anyline_scan_options_meter_id)
        assertEquals(R.id.tutorialFragment, destination())
    }

    /** The serial number scan shows the licence error (no key); the number is typed instead. */
    @Test
    fun meterNumberIsTypedAfterTheLicenceError() {
        open()
        toNumber()
        val next = activity.findViewById<View>(R.id.fragment_anyline_manual_entering_next)
        assertFalse(next.isEnabled)
        type(R.id.fragment_anyline_manual_entering_number_edit_text, "1ESY1160123456")
        assertTrue(next.isEnabled)
        click(R.id.fragment_anyline_manual_entering_next)
        assertEquals(R.id.scanFragment, destination())
    }

    /** The value scan also meets the licence error; the value is typed digit by digit. */
    @Test
    fun meterValueIsTypedIntoTheDigitBoxes() {
        open()
        toValue()
        click(R.id.fragment_anyline_results_meter_confirm)
        assertEquals(R.id.additionalInfoFragment, destination())
    }

    /** Next needs every contact field. */
    @Test
    fun contactDataNeedsEveryField() {
        open()
        toContacts()
        val fields = contactFields()
        assertEquals(3, fields.size)
        fields.dropLast(1).forEach { it.setText("x") }
        assertFalse(activity.findViewById<View>(R.id.fragment_anyline_additional_info_next).isEnabled)
        fields.last().setText("4711")
        click(R.id.fragment_anyline_additional_info_next)
        assertEquals(R.id.summaryFragment, destination())
    }

    /** The summary sends the reading; the backend's OK gives the success screen. */
    @Test
    fun summarySendsTheReading() {
        open()
        toSummary()
        assertTrue(texts().containsAll(listOf("1ESY1160123456", "0012345", "Erika")))
        send()
        assertTrue(texts().contains("Vielen Dank!"))
        click(R.id.fragment_anyline_final_button)
        assertEquals(R.id.selectProductFragment, destination())
    }

    /** The scan without the camera explains and, refused, leads back to the intro; so does the licence error's OK. */
    @Test
    fun blockedScanLeadsBackToTheIntro() {
        open(camera = false)
        toRefusedScan()
        Screen.dialogTap("Do not allow")
        assertEquals(R.id.welcomeFragment, destination())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        toProducts()
        click(R.id.fragment_anyline_meter_reading_select_product_next)
        click(R.id.fragment_anyline_scan_options_meter_id)
        click(R.id.fragment_anyline_tutorial_next_button)
        Screen.dialogTap("OK")
        assertEquals(R.id.welcomeFragment, destination())
    }

    /** Camera access granted in the system settings, where the explanation leads, sets up the scan on the return. */
    @Test
    fun cameraAllowedInTheSettingsSetsUpTheScan() {
        open(camera = false)
        toRefusedScan()
        Screen.dialogTap("OK")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppTest.nextIntent()?.action)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        AppTest.leaveAndComeBack(activity)
        toManualEntry()
        assertEquals(R.id.manualEnteringFragment, destination())
    }

    /** Without a connection the reading is not sent: the failure screen shows. */
    @Test
    fun sendingWithoutConnectionShowsTheFailure() {
        open()
        toSummary()
        AppTest.withBackendDown { send() }
        assertTrue(texts().contains("Das hat nicht geklappt"))
    }

    /** A reading the backend refuses (a scan that read no meter number) shows the failure screen, not the success. */
    @Test
    fun refusedReadingShowsTheFailure() {
        open()
        toSummary()
        (activity as MainAnylineActivity).getViewModel<MainAnylineViewModel> { parametersOf(208L) }.onMeterIdChanged("")
        send()
        assertTrue(texts().contains("Das hat nicht geklappt"))
    }

    /** Help lists the widget's questions from the content hub and opens an answer. */
    @Test
    fun helpOpensAnAnswer() {
        open()
        shadowOf(activity).clickMenuItem(R.id.menu_anyline_help)
        AppTest.idleUntil("the help questions") { texts().contains("Wo finde ich die Zählernummer?") }
        Screen.tap(activity, "Wo finde ich die Zählernummer?")
        AppTest.idleUntil("the answer") { destination() == R.id.helpDetailsFragment && texts().contains("Die Zählernummer") }
    }

    // ---- the steps, as a user takes them

    private fun open(camera: Boolean = true) {
        if (camera) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = AppTest.start()
        AppTest.page(main, 1)
        activity = AppTest.tapTile(main, "one_widget_anyline")
    }

    private fun toProducts() {
        activity.findViewById<OneInfoView>(R.id.fragment_anyline_welcome_view).button.performClick()
        idle()
    }

    /** The serial number scan, where the user refuses the camera. */
    private fun toRefusedScan() {
        toProducts()
        click(R.id.fragment_anyline_meter_reading_select_product_next)
        click(R.id.fragment_anyline_scan_options_meter_id)
        click(R.id.fragment_anyline_tutorial_next_button)
        AppTest.refuseLastRequest(activity)
    }

    private fun toNumber() {
        toProducts()
        click(R.id.fragment_anyline_meter_reading_select_product_next)
        click(R.id.fragment_anyline_scan_options_meter_id)
        click(R.id.fragment_anyline_tutorial_next_button)
        toManualEntry()
        assertEquals(R.id.manualEnteringFragment, destination())
    }

    private fun toValue() {
        toNumber()
        type(R.id.fragment_anyline_manual_entering_number_edit_text, "1ESY1160123456")
        click(R.id.fragment_anyline_manual_entering_next)
        toManualEntry()
        assertEquals(R.id.resultsFragment, destination())
        val digits = listOf(R.id.view_anyline_value_first, R.id.view_anyline_value_second, R.id.view_anyline_value_third,
            R.id.view_anyline_value_fourth, R.id.view_anyline_value_fifth, R.id.view_anyline_value_sixth, R.id.view_anyline_value_seventh)
        "0012345".forEachIndexed { i, digit -> type(digits[i], digit.toString()) }
    }

    private fun toContacts() {
        toValue()
        click(R.id.fragment_anyline_results_meter_confirm)
    }

    private fun toSummary() {
        toContacts()
        listOf("Erika", "erika@example.org", "4711").zip(contactFields()).forEach { (text, field) -> field.setText(text) }
        click(R.id.fragment_anyline_additional_info_next)
    }

    /** The scan screen shows the code's licence error dialog (no key in the config); closing it leaves "by hand". */
    private fun toManualEntry() {
        assertEquals(R.id.scanFragment, destination())
        assertTrue(Screen.dialogTexts().contains("Licence key should not be null"))
        ShadowDialog.getLatestDialog().cancel()
        click(R.id.fragment_anyline_meter_reading_scan_manual)
    }

    private fun send() {
        shadowOf(activity).clickMenuItem(R.id.menu_anyline_summary_send)
        AppTest.idleUntil("the sending's end") { destination() == R.id.finalFragment }
    }

    private fun contactFields(): List<EditText> {
        val container = activity.findViewById<LinearLayout>(R.id.fragment_anyline_additional_info_contacts_container)
        return (0 until container.childCount).map { (container.getChildAt(it) as OneTextInputLayout).editText!! }
    }

    private fun destination() = activity.findNavController(R.id.activity_anyline_main_nav_host).currentDestination?.id

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun type(id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        idle()
    }

    private fun idle() = AppTest.idleUntil { true }

    private fun texts() = Screen.texts(activity)
}
