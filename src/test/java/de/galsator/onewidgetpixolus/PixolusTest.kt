/*
 * Tests the camera-based meter-reading widget, step by step: the invoice scan, the meter-type
 * choice, the reading by camera or by hand, the meter number on a second tab, and a summary from
 * which the reading is sent. open grants the camera permission, opens the tile and stores the
 * activity that every helper reads. Camera input is faked in two ways: the meter view gets a ready
 * frame along with its results, and the invoice scan gets a generated barcode frame through the
 * shadowed camera's preview callback. sent reads back what the stub backend stored, to count the
 * sends.
 */
package de.galsator.onewidgetpixolus

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import de.galsator.onewidgetpixolus.ui.fragment.OneWidgetLorlebexInvoiceScanFragment
import de.galsator.onewidgetpixolus.utils.camera.CameraSource
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.lorlebex.meterreading.MeterReadingResult
import com.lorlebex.meterreading.MeterReadingView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonParser
import java.net.URL

/** The meter photographed from the Service page's tile, its reading sent to the ERP connector. */
@RunWith(RobolectricTestRunner::class)
class PixolusTest {
    /**
     * Set by open; all helpers read from it.
     */
    private lateinit var activity: Activity

    /** The customer number skipped, the meter type chosen, both counters read by the camera, the meter number typed: the reading is sent. */
    @Test
    fun scannedDoubleReadingIsSent() {
        open()
        // Skips the invoice scan, so no customer number is given.
        Screen.tap(activity, "Überspringen")
        // The double-tariff box picks the meter type with two counters.
        activity.findViewById<OneCheckBox>(R.id.checkBoxElecDouble).isChecked = true
        Screen.tap(activity, "Auswahl bestätigen")
        // the meter camera's frame, with the two counters read from it
        activity.findViewById<MeterReadingView>(R.id.meterreadingview)
            .deliverFrame(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), listOf(MeterReadingResult("012345.6"), MeterReadingResult("004711.0")))
        // The second value on screen shows the results were taken.
        Screen.waitFor(activity, "004711.0")
        Screen.tap(activity, "Weiter")
        toManualNumber("1ESY1160123456")
        // The summary names the chosen type and lists both readings and the meter number.
        Screen.waitFor(activity, "Zählertyp: Mechanischer Doppeltarifzähler")
        assertTrue(Screen.texts(activity).containsAll(listOf("Zählerstand: 012345.6", "Zweiter Zählerstand: 004711.0", "Zählernummer: 1ESY1160123456")))
        Screen.tap(activity, "Zählerstand senden")
        AppTest.idleUntil("the answer") { "Vielen Dank, Ihr Zählerstand ist eingegangen." in Screen.dialogTexts() }
        Screen.dialogTap("OK")
        // Confirming the thank-you dialog closes the widget.
        assertTrue(activity.isFinishing)
    }

    /** By hand: the value is required; a reading without a meter number is refused by the ERP connector. */
    @Test
    fun typedReadingNeedsAValueAndAMeterNumber() {
        openTypedReading()
        // Applying with the field empty must put the error on the field instead of moving on.
        activity.findViewById<View>(R.id.applyButton).performClick()
        assertEquals("Bitte geben Sie Ihre Zählerstand an", field(R.id.manuelEditText).error)
        typeReading("0815")
        // The screen lets an empty meter number through; the backend's refusal and the general
        // failure message must both show in dialogs.
        toManualNumber("")
        Screen.tap(activity, "Zählerstand senden")
        AppTest.idleUntil("the answer") { "Die Zählernummer fehlt." in Screen.dialogTexts() }
        assertTrue("Der Zählerstand konnte nicht gesendet werden." in Screen.dialogTexts())
    }

    /** The invoice's barcode in the camera's frame gives the customer number, once confirmed. */
    @Test
    fun invoiceBarcodeGivesTheCustomerNumber() {
        open()
        showBarcode("4711001")
        // The scanned code is shown in a dialog and counts only once it is confirmed.
        AppTest.idleUntil("the scanned code") { "Es wurde gescannt:4711001" in Screen.dialogTexts() }
        Screen.dialogTap("Weiter")
        Screen.tap(activity, "Auswahl bestätigen")
        Screen.tap(activity, "Von Hand eingeben")
        typeReading("0815")
        toManualNumber("1ESY1160123456")
        // The summary must carry the customer number read from the barcode.
        Screen.waitFor(activity, "Kundennummer: 4711001")
    }

    /** A type cleared and chosen again shows as chosen. */
    @Test
    fun typeClearedAndChosenAgainStaysChosen() {
        open()
        Screen.tap(activity, "Überspringen")
        val double = activity.findViewById<OneCheckBox>(R.id.checkBoxElecDouble)
        // Three clicks toggle the box an odd number of times, so a box that starts cleared ends
        // chosen.
        repeat(3) { double.performClick() }
        assertTrue(double.isChecked)
    }

    /** A send that failed can be tried again; a second tap while it is on its way sends the reading once. */
    @Test
    fun readingIsSentAgainAfterAFailureButOncePerTap() {
        openTypedReading()
        typeReading("0815")
        toManualNumber("1ESY1160000815")
        // The first send fails while the backend is down; once its dialog is confirmed the send
        // can be tapped again.
        AppTest.withBackendDown {
            Screen.tap(activity, "Zählerstand senden")
            AppTest.idleUntil("the failure") { "Der Zählerstand konnte nicht gesendet werden." in Screen.dialogTexts() }
        }
        Screen.dialogTap("OK")
        // With the backend slowed, the second tap comes while the first send is still open, and
        // the backend must hold the reading just once.
        AppTest.withSlowBackend(300) { repeat(2) { Screen.tap(activity, "Zählerstand senden") } }
        assertEquals(1, sent("1ESY1160000815"))
    }

    private fun open() {
        // Granted on the application before the tile opens, so the invoice scan can use the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = AppTest.start()
        AppTest.page(main, 1)
        activity = AppTest.tapTile(main, "one_widget_lorlebex")
        // Every test starts from the capture entry on the widget's first screen.
        Screen.tap(activity, "Zählerstand erfassen")
    }

    /** Invoice skipped, the preselected meter type confirmed, the reading to be typed by hand. */
    private fun openTypedReading() {
        open()
        Screen.tap(activity, "Überspringen")
        Screen.tap(activity, "Auswahl bestätigen")
        Screen.tap(activity, "Von Hand eingeben")
    }

    /** The reading typed on the meter screen, and applied. */
    private fun typeReading(value: String) {
        field(R.id.manuelEditText).setText(value)
        activity.findViewById<View>(R.id.applyButton).performClick()
    }

    private fun toManualNumber(number: String) {
        // Lets the previous screen finish before the tabs are looked up.
        AppTest.idleUntil { true }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Tab index 1 holds the meter-number field and its next button.
        tabs.selectTab(tabs.getTabAt(1))
        field(R.id.manueEditText).setText(number)
        activity.findViewById<View>(R.id.nextButton).performClick()
        AppTest.idleUntil { true }
    }

    /** The camera device: the preview surface is there, and the next frame shows [code] as a Code 128 barcode. */
    private fun showBarcode(code: String) {
        // The preview's first child is the SurfaceView; calling surfaceCreated on each registered
        // callback tells the scan that its surface exists.
        val surface = activity.findViewById<ViewGroup>(R.id.cameraPreview).getChildAt(0) as SurfaceView
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.one_widget_lorlebex_nav_host_fragment)!!
        val fragment = host.childFragmentManager.fragments.filterIsInstance<OneWidgetLorlebexInvoiceScanFragment>().single()
        // The fragment's cameraSource field is private, so it is read by reflection and passed to
        // getCamera to reach the camera, whose preview size sets the frame's size.
        val source = OneWidgetLorlebexInvoiceScanFragment::class.java.getDeclaredField("cameraSource").apply { isAccessible = true }.get(fragment)
        val camera = fragment.getCamera(source as CameraSource)!!
        val size = camera.parameters.previewSize
        // The barcode is half the preview wide and a quarter high: 320×120 for a 640×480 preview.
        val bars = Code128Writer().encode(code, BarcodeFormat.CODE_128, size.width / 2, size.height / 4)
        // The frame has the YUV 4:2:0 layout of camera preview data: width×height luma bytes, then
        // half as many chroma bytes, 460800 bytes for 640×480; 128 leaves the chroma neutral, so
        // only the luma plane carries the picture.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            // A quarter width and three eighths height as offsets centre the bars: at 640×480 they
            // cover x 160 to 479 and y 180 to 299, drawn black (0) on white (255).
            val bx = x - size.width / 4
            val by = y - size.height * 3 / 8
            frame[y * size.width + x] = (if (bx in 0 until bars.width && by in 0 until bars.height && bars[bx, by]) 0 else 255).toByte()
        }
        // Passes the frame to the preview callback the scan registered, as a camera delivering a
        // frame would.
        shadowOf(camera).invokePreviewCallback(frame)
    }

    /** How many readings of meter [number] stubs/backend has kept. */
    private fun sent(number: String) = JsonParser.parseString(URL("https://api.vendor.example/v2/connect?to=erpConnector&process=meterReadingLorlebex").readText())
        .asJsonArray.count { it.asJsonObject["meterNumber"].asString == number }

    /**
     * An input of the current activity, looked up by id.
     */
    private fun field(id: Int) = activity.findViewById<EditText>(id)
}
