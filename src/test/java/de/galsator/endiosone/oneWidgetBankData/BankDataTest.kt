/*
 * Runs the bank data widget end to end against the app's stub backend: each test resets the app,
 * signs in, opens the widget from the second page of the main screen and drives its screens
 * through the Screen and AppTest helpers. For a customer with bank data, a contract is chosen by
 * tapping its address marker on the map, after which the summary, the IBAN change with live
 * validation and the SEPA mandate switch are checked. A copy of the backend data with the bank
 * data set to null covers the prompt for a first IBAN and the help screen. The AddressBook shadow
 * answers geocoding from PLACES, so the markers can be placed without a device service.
 */
package de.galsator.endiosone.oneWidgetBankData

import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.component.map.R as MapR
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Locale

/** The signed-in customer's bank data (stubs/backend/data/api.vendor.example/erp/1.json). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [BankDataTest.AddressBook::class])
class BankDataTest {

    /** Finds the customer's delivery addresses, as the device's geocoder would. */
    @Implements(Geocoder::class)
    class AddressBook {
        /** No place name for a point (as Robolectric's own shadow answers; the platform's would wait for a service). */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = emptyList()

        /**
         * Only the exact lookup text is answered, with the coordinates from PLACES; unknown text
         * yields an empty list, and maxResults is not used.
         */
        @Implementation
        protected fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
            listOfNotNull(PLACES[locationName]?.let { Address(Locale.GERMANY).apply { latitude = it.latitude; longitude = it.longitude } })
    }

    /**
     * The order matters: freshApp resets the app, sign-in happens before the main screen starts,
     * page 1 is the second page, and tapTile returns the widget's activity.
     */
    private fun open(): Activity {
        Screen.freshApp()
        AppTest.signIn()
        val main = AppTest.start()
        AppTest.page(main, 1)
        return AppTest.tapTile(main, "one_widget_bank_data")
    }

    /** Taps the marker of [address] on the map, then confirms it. */
    private fun chooseAddress(screen: Activity, address: String) {
        // Waiting for the prompt ensures that the chooser screen and its map view exist before
        // they are looked up.
        Screen.waitFor(screen, "Wählen Sie eine Lieferadresse")
        val mapView = screen.findViewById<MapView>(MapR.id.one_media_map_view)
        lateinit var map: GoogleMap
        mapView.getMapAsync { map = it }
        // the markers are placed once the map is ready, then the camera moves to show them all
        var point = android.graphics.Point(-1, -1)
        // Each poll compares the marker's current screen point with the last one and stores it:
        // while the camera still moves the points differ, and two equal polls in a row end the
        // wait, leaving point at the final position for the tap.
        AppTest.idleUntil("the map settles") { map.projection.toScreenLocation(PLACES.getValue(address)).let { (it == point).also { _ -> point = it } } }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The tap lands 20 px above the anchor, on the marker icon rather than on the ground
            // point beneath it.
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 20f, 0))
        }
        Screen.tap(screen, "Bestätigen")
    }

    @Test
    fun summaryShowsTheBankDataOfTheContractChosenOnTheMap() {
        val screen = open()
        // This address leads to a contract with stored bank data, so the summary shows its IBAN,
        // the customer details and the mandate link.
        chooseAddress(screen, "Hauptmarkt 1 54290")
        Screen.waitFor(screen, "Trier Strom Basis")
        Screen.tap(screen, "Weiter")
        Screen.waitFor(screen, "DE89370400440532013000")
        assertTrue(Screen.texts(screen).containsAll(listOf("Erika Mustermann", "Kundennummer 4711001", "100200300", "Hauptmarkt 1, Trier, 54290")))
        Screen.tap(screen, "SEPA-Lastschriftmandat ansehen")
        Screen.openedPdf()
    }

    @Test
    fun ibanOfAContractWithoutBankDataIsSetOnceValidAndTheMandateGiven() {
        val screen = open()
        // The second address leads to a contract without bank data, so continuing opens the new
        // IBAN form.
        chooseAddress(screen, "Paulinstraße 12 54292")
        Screen.waitFor(screen, "Trier Gas Komfort")
        Screen.tap(screen, "Weiter")
        Screen.waitFor(screen, "Neue IBAN")
        val form = screen.findViewById<OneInfoView>(R.id.fragment_bank_data_iban_edit_view)
        val input = screen.findViewById<android.widget.EditText>(R.id.view_bank_data_iban_edit_input_text)
        // Validation runs as the text changes: the first number is reported invalid and keeps the
        // form button disabled, while the second, typed in groups with spaces, is accepted.
        input.setText("DE02120300000000202052")
        Screen.waitFor(screen, "Die IBAN ist ungültig.")
        assertFalse(form.button.isEnabled)
        input.setText("DE02 1203 0000 0000 2020 51")
        Screen.waitFor(screen, "Die IBAN ist gültig.")
        Screen.tap(screen, "Weiter")

        Screen.waitFor(screen, "SEPA-Lastschriftmandat")
        // The send button stays disabled until the mandate switch is checked; setting isChecked
        // directly is enough to enable it.
        val send = screen.findViewById<OneInfoView>(R.id.fragment_bank_data_debit_mandate_view).button
        assertFalse(send.isEnabled)
        screen.findViewById<OneSwitch>(R.id.view_bank_data_debit_mandate_switch).isChecked = true
        assertTrue(send.isEnabled)
        send.performClick()
        Screen.waitFor(screen, "Ihre neue Bankverbindung ist gespeichert.")
    }

    /** A copy of the data in which the customer has no bank data. */
    private fun withoutBankData(block: () -> Unit) {
        // In the copied data, the customer record gets its bankData object replaced by null; the
        // pattern stops at the first closing brace, so it matches only an object without nested
        // braces. withBackendData then runs the block against that copy.
        val data = Screen.dataWithout("none")
        val record = File(data, "api.vendor.example/erp/1.json")
        record.writeText(record.readText().replace(Regex("\"bankData\": \\{[^}]*\\}"), "\"bankData\": null"))
        AppTest.withBackendData(data, block)
    }

    @Test
    fun customerWithoutBankDataIsAskedForAnIban() = withoutBankData {
        val screen = open()
        // Without bank data, the widget opens on a prompt instead of the address chooser.
        Screen.waitFor(screen, "Hinterlegen Sie Ihre IBAN, damit Abschläge und Rechnungen abgebucht werden.")
        Screen.tap(screen, "IBAN hinterlegen")
        Screen.waitFor(screen, "Neue IBAN")
    }

    @Test
    fun helpAnswersTheQuestionsOfTheContentHub() = withoutBankData {
        val screen = open()
        Screen.waitFor(screen, "Noch keine Bankdaten")
        // The help item sits in the activity's options menu; each question in the help list opens
        // its answer.
        shadowOf(screen).clickMenuItem(R.id.nav_graph_bank_data_help)
        Screen.tap(screen, "Wie ändere ich meine IBAN?")
        Screen.waitFor(screen, "Wählen Sie den Vertrag, geben Sie die neue IBAN ein und erteilen Sie das SEPA-Lastschriftmandat.")
    }

    @Test
    fun profileMenuOpensTheCustomerProfile() {
        val screen = open()
        Screen.waitFor(screen, "Wählen Sie eine Lieferadresse")
        // The profile item starts another widget's activity, which is identified by the class name
        // of the next started intent.
        shadowOf(screen).clickMenuItem(R.id.page_profile)
        // the widget of type one_widget_customer_profile
        assertTrue("oneWidgetProfilePremium" in AppTest.nextIntent()!!.component!!.className)
    }

    private companion object {
        val PLACES = mapOf(
            "Hauptmarkt 1 54290" to LatLng(49.7566, 6.6411),
            "Paulinstraße 12 54292" to LatLng(49.7720, 6.6250),
        )
    }
}
