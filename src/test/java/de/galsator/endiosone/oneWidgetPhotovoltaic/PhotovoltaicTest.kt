package de.galsator.endiosone.oneWidgetPhotovoltaic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SeekBar
import androidx.navigation.Navigation
import com.google.android.gms.maps.MapView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.MapTap
import de.galsator.endiosone.Screen
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.IOException
import java.util.Locale

/** The solar calculator, from its tile: intro, my house, the roof, the offer calculated, requested, the photos. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhotovoltaicTest.Geocoding::class])
class PhotovoltaicTest {
    private val application get() = RuntimeEnvironment.getApplication()

    private fun open(): Activity {
        val main = AppTest.start()
        AppTest.page(main, 1)
        val screen = AppTest.tapTile(main, "one_widget_photovoltaic")
        Screen.waitFor(screen, "Strom vom eigenen Dach")
        return screen
    }

    /** The address picker, with the device at Trier's Hauptmarkt (location allowed) or not. */
    private fun addressPicker(located: Boolean = true): Activity {
        if (located) {
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(application.getSystemService(LocationManager::class.java)).apply {
                setProviderEnabled(LocationManager.GPS_PROVIDER, true)
                setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 49.7566
                    longitude = 6.6413
                    time = System.currentTimeMillis()
                    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                })
            }
        }
        val screen = open()
        Screen.tap(screen, "Zum Solarrechner")
        Screen.waitFor(screen, "Geben Sie Ihre Adresse ein oder nutzen Sie Ihren Standort.")
        return screen
    }

    private fun myLocation(screen: Activity) =
        WidgetScreen.all(screen.window.decorView).first { it.contentDescription == "Mein Standort" }.performClick()

    private fun destination(screen: Activity) = Navigation.findNavController(screen, R.id.nav_host_fragment).currentBackStackEntry!!

    /** The roof marked at my location, turned [direction]° by its handle, pitch [pitch]°, and the address found there: the questions screen. */
    private fun questions(pitch: Int = 40, direction: Int = 0): Activity {
        val screen = addressPicker()
        myLocation(screen)
        Screen.tap(screen, "Weiter zur Dachausrichtung")
        if (direction != 0) turn(screen.findViewById(R.id.roofDirections), direction)
        Screen.tap(screen, "Weiter zur Dachneigung")
        screen.findViewById<SeekBar>(R.id.seekBar).progress = (pitch * 2.22).toInt() + 1
        Screen.tap(screen, "Ergebnis anzeigen")
        Screen.waitFor(screen, "Angebot berechnen")
        return screen
    }

    /** The direction's handle (drawn left of the centre, 100 px out) dragged with the finger to [degrees] clockwise. */
    private fun turn(view: View, degrees: Int) {
        AppTest.idleUntil("the roof's direction") { view.isShown && view.width > 0 }
        // the view puts its handle in place as it draws
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val (x, y) = view.width / 2f to view.height / 2f
        val angle = Math.toRadians(degrees.toDouble())
        val finger = x - 120 * Math.cos(angle).toFloat() to y - 120 * Math.sin(angle).toFloat()
        val time = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to (x - 100 to y), MotionEvent.ACTION_MOVE to finger, MotionEvent.ACTION_UP to finger)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.first, at.second, 0))
        }
    }

    /** The offer calculated for 3900 kWh a year (3 persons) at 32 ct, someone at home in the day. */
    private fun calculation(screen: Activity = questions()): Activity {
        WidgetScreen.tick(screen.window.decorView, "Ja")
        Screen.tap(screen, "Angebot berechnen")
        Screen.waitFor(screen, "Ihre Rate: 60.9 € im Monat")
        return screen
    }

    private fun text(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun error(screen: Activity, id: Int) = screen.findViewById<EditText>(id).error?.toString()

    /** The texts of the dialogs showing. */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { WidgetScreen.texts(it.window!!.decorView) }

    /** The offer requested with my contact data: the photos screen. */
    private fun photos(): Activity {
        val screen = calculation()
        Screen.tap(screen, "Angebot anfordern")
        Screen.waitFor(screen, "Hauptmarkt")
        text(screen, R.id.name, "Erika")
        text(screen, R.id.surname, "Mustermann")
        text(screen, R.id.phoneNumber, "0651 998877")
        text(screen, R.id.email, "erika@example.org")
        Screen.tap(screen, "Absenden")
        AppTest.idleUntil { "Ich bin einverstanden, dass meine Daten für das Angebot verarbeitet werden." in Screen.dialogTexts() }
        Screen.dialogTap("OK")
        Screen.waitFor(screen, "Haus von außen")
        return screen
    }

    /** The intro, more about it, a question of the FAQ answered, the service number dialled. */
    @Test
    fun learnAboutRooftopSolar() {
        val screen = open()
        assertTrue(Screen.texts(screen).containsAll(listOf("Planung der Anlage", "Weniger CO2")))
        Screen.tap(screen, "Mehr erfahren")
        Screen.tap(screen, "Eignet sich mein Dach?")
        Screen.waitFor(screen, "Geeignet sind Dächer nach Süden, Osten oder Westen ohne viel Schatten.")
        assertTrue("Wartung und Reparatur" in Screen.texts(screen))
        Screen.tap(screen, "0651 1234567")
        val dial = AppTest.started("the service number")
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0651 1234567", dial.dataString)
    }

    /** My location opens the roof's map there. */
    @Test
    fun myLocationPicksMyHouse() {
        val screen = addressPicker()
        myLocation(screen)
        showsTheHouse(screen)
    }

    /** A typed address, picked from the matches, opens the roof's map there. */
    @Test
    fun typedAddressPicksMyHouse() {
        val screen = addressPicker(located = false)
        search(screen, "Hauptmarkt 14, Trier")
        Screen.tap(screen, "54290 Trier")
        showsTheHouse(screen)
    }

    /** The roof's map opens at the house on the Hauptmarkt. */
    private fun showsTheHouse(screen: Activity) {
        Screen.waitFor(screen, "Weiter zur Dachausrichtung")
        val at = MapTap.map(screen.findViewById<MapView>(R.id.mapView)).cameraPosition.target
        assertEquals(49.7566, at.latitude, 1e-5)
        assertEquals(6.6413, at.longitude, 1e-5)
    }

    /** An address search that cannot reach the geocoder: an error, the hint stays; location refused: the app settings. */
    @Test
    fun addressSearchUnreachableAndLocationRefused() {
        val screen = addressPicker(located = false)
        search(screen, "Unbekannt")
        AppTest.idleUntil { "Es ist ein Fehler aufgetreten." in Screen.dialogTexts() }
        Screen.dialogTap("OK")
        assertTrue(screen.findViewById<View>(R.id.textLayout).isShown)
        myLocation(screen)
        assertTrue("Standort" in Screen.dialogTexts())
        Screen.dialogTap("OK")
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppTest.started("the settings").action)
    }

    private fun search(screen: Activity, address: String) {
        val search = screen.findViewById<EditText>(R.id.searchTextView)
        search.setText(address)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The platform's geocoder: it knows Trier's Hauptmarkt; for anything else it cannot be reached. */
    @Implements(Geocoder::class)
    class Geocoding {
        /** No place name for a point (as Robolectric's own shadow answers; the platform's would wait for a service). */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = emptyList()

        @Implementation
        protected fun getFromLocationName(name: String, maxResults: Int): List<Address> =
            if (!name.startsWith("Hauptmarkt")) throw IOException("no connection") else listOf(Address(Locale.GERMANY).apply {
                thoroughfare = "Hauptmarkt"; subThoroughfare = "14"; postalCode = "54290"; locality = "Trier"; countryCode = "DE"
                latitude = 49.7566; longitude = 6.6413
            })
    }

    /** Roof marked in three steps; the address at the map's centre, the direction the handle was dragged to and pitch go on. */
    @Test
    fun markTheRoof() {
        val screen = questions(pitch = 40, direction = 30)
        val args = destination(screen).arguments!!
        assertEquals(40, args.getInt("angle"))
        assertEquals(30, args.getInt("direction"))
        assertEquals(OneWidgetPhotovoltaicPlaceInfo("Hauptmarkt 14, 54290 Trier, Deutschland", "54290", "Trier", "14", "Hauptmarkt"),
            args.getParcelable<OneWidgetPhotovoltaicPlaceInfo>("placeInfo"))
    }

    /** Consumption and price give two offers, without and with battery; out-of-range values are refused. */
    @Test
    fun consumptionGivesAnOffer() {
        val screen = questions()
        text(screen, R.id.electricityPriceEditText, "45")
        Screen.tap(screen, "Angebot berechnen")
        assertEquals("Bitte einen Preis zwischen 8 und 40 ct/kWh angeben.", error(screen, R.id.electricityPriceEditText))
        text(screen, R.id.electricityPriceEditText, "32")
        text(screen, R.id.annualConsumptionEditText, "400")
        Screen.tap(screen, "Angebot berechnen")
        assertEquals("Bitte einen Verbrauch zwischen 500 und 10000000 kWh angeben.", error(screen, R.id.annualConsumptionEditText))
        text(screen, R.id.annualConsumptionEditText, "3900")

        val offer = calculation(screen)
        // 3900 kWh on a south roof at 40°: 4.2 kWp, 40 % of it used at home; with the battery 70 %
        assertTrue(Screen.texts(offer).containsAll(listOf("Leistung der Anlage: 4.2 kWp", "40")))
        Screen.tap(offer, "Mit Speicher")
        Screen.waitFor(offer, "Ihre Rate: 99.9 € im Monat")
        assertTrue("70" in Screen.texts(offer))
    }

    /** Without a connection the calculation says so. */
    @Test
    fun calculationWithoutConnection() {
        val screen = questions()
        AppTest.withBackendDown {
            Screen.tap(screen, "Angebot berechnen")
            AppTest.idleUntil { "Keine Internetverbindung." in Screen.dialogTexts() }
        }
    }

    /** The offer requested with my contact data, after their check and my consent. */
    @Test
    fun requestTheOffer() {
        val screen = photos()
        assertTrue(destination(screen).arguments!!.getInt("projectId") > 0)
    }

    /** Contact data missing or wrong: each field says so, and nothing is sent. */
    @Test
    fun contactDataChecked() {
        val screen = calculation()
        Screen.tap(screen, "Angebot anfordern")
        Screen.waitFor(screen, "Hauptmarkt")
        text(screen, R.id.email, "erika@")
        Screen.tap(screen, "Absenden")
        AppTest.idleUntil { "Bitte füllen Sie alle Felder aus." in Screen.dialogTexts() }
        assertEquals("Bitte Vornamen angeben.", error(screen, R.id.name))
        assertEquals("Bitte eine gültige E-Mail-Adresse angeben.", error(screen, R.id.email))
        assertEquals(null, error(screen, R.id.city))
        Screen.dialogTap("OK")
        assertEquals(R.id.oneWidgetPhotovoltaicContactDataFragment, destination(screen).destination.id)
    }

    /** A photo taken for the offer is uploaded and ticked; without a connection it fails. */
    @Test
    fun uploadPhotosOfMyHouse() {
        val screen = photos()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        for ((title, online) in listOf("Haus von außen" to true, "Grundriss" to false)) {
            Screen.tap(screen, title)
            Screen.tap(screen, "Foto aufnehmen")
            val camera = AppTest.started("the camera")
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            val id = if (online) 1 else 2
            File(application.getExternalFilesDir(null), "$id.jpg").writeBytes(byteArrayOf(1, 2, 3))
            val message = if (online) "Das Foto wurde übertragen." else "Das Foto konnte nicht übertragen werden."
            val upload = {
                shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
                AppTest.idleUntil("$message") { message in dialogs() }
            }
            if (online) upload() else AppTest.withBackendDown(upload)
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
        }
        Screen.waitFor(screen, "Haus von außen")
        val ticked = WidgetScreen.all(screen.findViewById(R.id.photosRecyclerView))
            .filter { it.id == R.id.photoCheckIcon && it.isShown }
        assertEquals(1, ticked.size)
    }
}
