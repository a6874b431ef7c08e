/*
 * Tests the meter-reading widget that sends readings by e-mail. open picks an entry on the tile's
 * screen and waits for the form, fill types the same customer data into every field, and send taps
 * the toolbar's send action. The e-mail is then read from the next started intent. The shared
 * activity field is set by open, so open must run before fill, send or field.
 */
package de.galsator.oneWidgetMeterReading

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneWidgetMeterReading.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The reading sent by e-mail, from the entries of the Service page's tile. */
@RunWith(RobolectricTestRunner::class)
class MeterReadingTest {
    /**
     * Set by open and read by every helper below.
     */
    private lateinit var activity: Activity

    /** An entry opens its form (one tab per kind); the filled form goes to the entry's address. */
    @Test
    fun filledFormIsSentByEmailToTheEntrysAddress() {
        open("Zählerstand Strom")
        assertTrue(Screen.texts(activity).containsAll(listOf("Hauptzähler", "Zweitzähler")))
        fill(reading = "12345")
        send()
        // The mail intent sits inside the started intent's EXTRA_INTENT, as with a chooser; its
        // recipient list must hold just the entry's address.
        val mail = AppTest.nextIntent()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("strom@stadtwerke.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body must begin with the tab's name in capitals and carry the reading and meter
        // number as fill typed them.
        assertTrue(body, body.startsWith("HAUPTZÄHLER") && "Zählerstand: 12345" in body && "Zählernummer: 1ESY1160123456" in body)
    }

    /** A form without the required fields is not sent: the fields say what is missing; a photo stands in for the reading. */
    @Test
    fun incompleteFormShowsItsErrorsAndAPhotoStandsInForTheReading() {
        open("Zählerstand Wasser")
        send()
        // Nothing is started while required fields are empty, and the first-name field shows its
        // message.
        assertNull(AppTest.nextIntent())
        assertEquals("Bitte den Vornamen angeben.", field(R.id.view_form_details_first_name).error)

        fill(reading = "")
        // The gallery pick needs storage read permission, granted on the application before the
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Screen.tap(activity, "Foto hinzufügen")
        Screen.dialogTap("Galerie")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Returns the picked image as the gallery would; the widget must attach this URI to the
        // mail as EXTRA_STREAM.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
        // Lets the picked result be handled before sending.
        AppTest.idleUntil { true }
        send()
        // no address for this entry: the widget's address
        val mail = AppTest.nextIntent()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("zaehlerstand@stadtwerke.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals(Uri.parse("content://media/external/images/media/1"), mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    /** "Remember my data" keeps name, address and meter number for the next reading of that tab. */
    @Test
    fun rememberedDataFillsTheNextForm() {
        open("Zählerstand Gas")
        fill(reading = "4711")
        // Ticking the save box before leaving is what keeps the data; the back press returns to
        // the entry list.
        activity.findViewById<CheckBox>(R.id.view_form_details_save_data).isChecked = true
        AppTest.idleUntil { true }
        activity.onBackPressed()
        Screen.tap(activity, "Zählerstand Gas")
        // Waits for the kept last name in the reopened form; the reading itself is not kept and
        // must be empty.
        AppTest.idleUntil("the remembered data") { field(R.id.view_form_details_last_name).text.toString() == "Mustermann" }
        assertEquals("", field(R.id.view_form_details_meter_reading).text.toString())
    }

    private fun open(entry: String) {
        val main = AppTest.start()
        AppTest.page(main, 1)
        activity = AppTest.tapTile(main, "one_widget_meter_reading")
        Screen.tap(activity, entry)
        // The ?. covers the moments before the form is inflated, when findViewById returns null.
        AppTest.idleUntil("the form") { activity.findViewById<View>(R.id.view_form_details_first_name)?.isShown == true }
    }

    private fun fill(reading: String) {
        // Every required field is filled; the reading is a parameter so a test can leave it empty.
        mapOf(R.id.view_form_details_first_name to "Erika", R.id.view_form_details_last_name to "Mustermann",
            R.id.view_form_details_street to "Hauptmarkt", R.id.view_form_details_number_of_building to "1",
            R.id.view_form_details_zip_code to "54290", R.id.view_form_details_city to "Trier",
            R.id.view_form_details_meter_number to "1ESY1160123456", R.id.view_form_details_meter_reading to reading)
            .forEach { (id, text) -> field(id).setText(text) }
        // the form takes the typing a moment later
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
    }

    private fun send() {
        // Sends through the menu item, as a tap on the toolbar action would.
        shadowOf(activity).clickMenuItem(R.id.action_send)
        AppTest.idleUntil { true }
    }

    /**
     * A form field of the current activity; null while the form is not shown.
     */
    private fun field(id: Int) = activity.findViewById<EditText>(id)
}
