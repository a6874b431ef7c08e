package de.galsator.oneWidgetAnylineErp

import android.Manifest
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.os.SystemClock
import android.view.MotionEvent
import androidx.navigation.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.auth.ui.AuthActivity
import de.galsator.endiosone.foundation.component.map.R as MapR
import de.galsator.endiosone.foundation.main.R as MainR
import de.galsator.endiosone.foundation.main.ui.fragment.MainPageFragment
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.info.OneInfoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The signed-in customer's meters (stubs/backend/data/api.vendor.example/erp/1.json) and their reading. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [AnylineErpTest.AddressBook::class])
class AnylineErpTest {

    /** Finds the customer's delivery addresses, as the device's geocoder would. */
    @Implements(Geocoder::class)
    class AddressBook {
        /** No place name for a point (as Robolectric's own shadow answers; the platform's would wait for a service). */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = emptyList()

        @Implementation
        protected fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
            listOfNotNull(PLACES[locationName]?.let { Address(Locale.GERMANY).apply { latitude = it.latitude; longitude = it.longitude } })
    }

    private lateinit var activity: Activity

    /** The strip tile on the Service page shows each meter's tariff and last reading. */
    @Test
    fun tileShowsTheMetersAndTheirLastReadings() {
        Screen.freshApp()
        AppTest.signIn()
        val main = AppTest.start()
        AppTest.page(main, 1)
        // scrolled down to the tile, as a user would
        val page = main.supportFragmentManager.fragments.filterIsInstance<MainPageFragment>().first { it.pageNr == 1 }
        val list = page.requireView().findViewById<RecyclerView>(MainR.id.recyclerView)
        AppTest.idleUntil("the meters on the tile") {
            list.scrollBy(0, 50)
            Screen.texts(main).contains("Trier Strom Basis")
        }
        assertTrue(Screen.texts(main).contains("13320.0"))
    }

    /** Signed out, the tile asks to sign in. */
    @Test
    fun signedOutUserIsAskedToSignIn() {
        assertTrue(open(signedIn = false) is AuthActivity)
    }

    /** Intro, the address tapped on the map, its meter chosen. */
    @Test
    fun addressOnTheMapThenItsMeter() {
        open()
        Screen.waitFor(activity, "Zählerstand melden")
        toMeters("Paulinstraße 12 54292")
        Screen.waitFor(activity, "Trier Gas Komfort")
        assertFalse(Screen.texts(activity).contains("Trier Strom Basis"))
        Screen.tap(activity, "Weiter")
        assertEquals(R.id.tutorialFragment, destination())
    }

    /** The check of the meter number by scan meets the licence error (no key), whose OK leads back. */
    @Test
    fun meterCheckMeetsTheLicenceError() {
        open()
        toMeters("Hauptmarkt 1 54290")
        Screen.tap(activity, "Weiter")
        Screen.tap(activity, "Weiter")
        Screen.waitFor(activity, "1ESY1160123456")
        Screen.tap(activity, "Zählernummer scannen")
        assertTrue(Screen.dialogTexts().contains("Licence key should not be null"))
        Screen.dialogTap("OK")
        assertEquals(R.id.welcomeFragment, destination())
    }

    /** Camera access granted in the system settings, where the explanation leads, sets up the scan on the return. */
    @Test
    fun cameraAllowedInTheSettingsSetsUpTheScan() {
        open(camera = false)
        toMeters("Hauptmarkt 1 54290")
        Screen.tap(activity, "Weiter")
        Screen.tap(activity, "Weiter")
        Screen.waitFor(activity, "1ESY1160123456")
        Screen.tap(activity, "Zählernummer scannen")
        AppTest.refuseLastRequest(activity)
        Screen.dialogTap("OK")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        AppTest.leaveAndComeBack(activity)
        assertTrue(Screen.dialogTexts().contains("Licence key should not be null"))
    }

    /** Help lists the widget's questions from the content hub and opens an answer. */
    @Test
    fun helpOpensAnAnswer() {
        open()
        shadowOf(activity).clickMenuItem(R.id.helpFragment)
        Screen.tap(activity, "Warum wird mein Zählerstand abgelehnt?")
        AppTest.idleUntil("the answer") { destination() == R.id.helpDetailsFragment }
    }

    /** The menu opens the contracts widget. */
    @Test
    fun menuOpensMyContract() {
        open()
        shadowOf(activity).clickMenuItem(R.id.myContract)
        assertTrue("oneWidgetContracts" in AppTest.nextIntent()!!.component!!.className)
    }

    private fun open(signedIn: Boolean = true, camera: Boolean = true): Activity {
        Screen.freshApp()
        if (camera) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        if (signedIn) AppTest.signIn()
        val main = AppTest.start()
        AppTest.page(main, 1)
        activity = AppTest.tapTile(main, "one_widget_meter_reading_erp")
        return activity
    }

    /** From the intro to the meters of [address], tapped on the map. */
    private fun toMeters(address: String) {
        activity.findViewById<OneInfoView>(R.id.fragment_anyline_erp_welcome_view).button.performClick()
        AppTest.idleUntil { true }
        val mapView = activity.findViewById<MapView>(MapR.id.one_media_map_view)
        lateinit var map: GoogleMap
        mapView.getMapAsync { map = it }
        var point = android.graphics.Point(-1, -1)
        AppTest.idleUntil("the map settles") { map.projection.toScreenLocation(PLACES.getValue(address)).let { (it == point).also { _ -> point = it } } }
        assertFalse(activity.findViewById<android.view.View>(R.id.fragment_anyline_erp_next_button).isEnabled)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 20f, 0))
        }
        Screen.tap(activity, "Weiter")
    }

    private fun destination() = activity.findNavController(R.id.activity_anyline_erp_main_nav_host).currentDestination?.id

    private companion object {
        val PLACES = mapOf(
            "Hauptmarkt 1 54290" to LatLng(49.7566, 6.6411),
            "Paulinstraße 12 54292" to LatLng(49.7720, 6.6250),
        )
    }
}
