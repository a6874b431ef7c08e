/*
 * Tests the Wi-Fi widget's activation. open prepares the stored customer number, the location
 * permission and the connected SSID, opens the tile and taps the start button; the tests then walk
 * the customer-number page, the terms and the activation against the stub backend. Customer
 * numbers live in the app's private shared preferences under client_number, where the tests also
 * read back what the widget stored. Network changes are simulated by setting the shadow
 * WifiManager's connection info and sending the network-state broadcast.
 */
package de.galsator.onewidgetwlantrier

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

/** The city Wi-Fi from its tile: customer number, terms, activation through stubs/backend's hotspot and portal. */
@RunWith(RobolectricTestRunner::class)
class WlanTrierTest {

    /** The widget opened from its tile, optionally with a stored customer number and joined to [ssid]. */
    private fun open(customerNumber: String? = null, ssid: String? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the number is stored before the widget opens.
        customerNumber?.let { app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putString("client_number", it).commit() }
        // Android requires location permission before an app may read the connected SSID.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = AppTest.tapTile(AppTest.start(), "one_widget_wlan_trier")
        // The SSID is set on the widget activity's WifiManager after the tile opens but before the
        // start tap.
        ssid?.let {
            val info = ShadowWifiInfo.newInstance().also { info -> shadowOf(info).setSSID(it) }
            shadowOf(screen.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        }
        Screen.tap(screen, "WLAN aktivieren")
        return screen
    }

    /**
     * Ticks the terms box and connects; the terms must already be on screen.
     */
    private fun accept(screen: Activity) {
        screen.findViewById<OneCheckBox>(R.id.checkBoxAgb).isChecked = true
        Screen.tap(screen, "Verbinden")
    }

    /** A guest, without a customer number, on the city Wi-Fi at the terms. */
    private fun guestAtTheTermsOnTheCityWifi(): Activity {
        val screen = open(ssid = "ACME-CityWLAN")
        Screen.tap(screen, "Ohne Kundennummer fortfahren")
        // The yes button is searched in the dialog's own window, which is not part of the
        // activity's view tree.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Ja")!!.performClick()
        Screen.waitFor(screen, "Ich akzeptiere die Nutzungsbedingungen.")
        return screen
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Ten digits are kept as the customer number, anything else is refused; or go on without one. */
    @Test
    fun customerNumberOfTenDigitsLeadsToTheTermsAndIsKept() {
        val screen = open()
        val number = screen.findViewById<EditText>(R.id.textClientNumber)
        // Nine digits are refused with a toast; ten digits lead to the terms and are stored.
        number.setText("471100000")
        Screen.tap(screen, "Weiter")
        assertEquals("Die Kundennummer hat zehn Stellen.", ShadowToast.getTextOfLatestToast())
        number.setText("4711000002")
        Screen.tap(screen, "Weiter")
        Screen.waitFor(screen, "Ich akzeptiere die Nutzungsbedingungen.")
        assertEquals("4711000002", screen.getSharedPreferences(screen.packageName, Context.MODE_PRIVATE).getString("client_number", null))

        // With the number stored, opening again goes straight to the terms.
        val again = open()
        Screen.waitFor(again, "Ich akzeptiere die Nutzungsbedingungen.")
    }

    @Test
    fun withoutCustomerNumberTheTermsFollowOnceConfirmed() {
        val screen = open()
        Screen.tap(screen, "Ohne Kundennummer fortfahren")
        // Going on without a number asks first; the terms come after yes.
        val yes = ShadowDialog.getLatestDialog().window!!.decorView.let { find(it, "Ja") }
        yes!!.performClick()
        Screen.waitFor(screen, "Ich akzeptiere die Nutzungsbedingungen.")
    }

    /**
     * Depth-first search, children in order, for the first TextView whose text matches exactly;
     * buttons are TextViews too, so they are found as well; null when nothing matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The terms must be accepted before the activation. */
    @Test
    fun termsMustBeAcceptedToConnect() {
        val screen = open(customerNumber = "4711000002")
        // Connecting with the box unticked shows just a toast; after accept the activation starts.
        Screen.tap(screen, "Verbinden")
        assertEquals("Bitte akzeptieren Sie die Nutzungsbedingungen.", ShadowToast.getTextOfLatestToast())
        accept(screen)
        Screen.waitFor(screen, "WLAN wird aktiviert …")
    }

    /** On the city Wi-Fi a new hotspot user is made and logged in to the portal. */
    @Test
    fun activationOnTheCityWifiCreatesTheUserAndLogsIn() {
        val screen = guestAtTheTermsOnTheCityWifi()
        accept(screen)
        Screen.waitFor(screen, "WLAN aktiviert!")
        assertTrue(screen.findViewById<View>(R.id.doneButton).isShown)
        // a guest number of eight characters, in the 2-hour group
        assertEquals(8, screen.getSharedPreferences(screen.packageName, Context.MODE_PRIVATE).getString("client_number", "")!!.length)
    }

    @Test
    fun customerWhoseMinutesAreUsedUpIsToldToComeBackTomorrow() {
        // For this customer number the activation ends with the time-limit message, and the status
        // line reports the failure.
        val screen = open(customerNumber = "4711000001", ssid = "ACME-CityWLAN")
        accept(screen)
        Screen.waitFor(screen, "Zeitlimit abgelaufen. Morgen wieder.")
        assertEquals("WLAN konnte nicht aktiviert werden!", text(screen, R.id.textWlan))
    }

    /** On another network the city Wi-Fi is added and joined, without the settings; once on it, the activation goes on. */
    @Test
    fun onAnotherNetworkTheCityWifiIsJoined() {
        val screen = open(customerNumber = "4711000002", ssid = "Cafe")
        val connected = Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true))
        // as Android does, the last state (still the café's network) reaches the receiver as it registers
        screen.sendStickyBroadcast(connected)
        accept(screen)
        Screen.waitFor(screen, "WLAN wird aktiviert …")
        val wifi = screen.getSystemService(WifiManager::class.java)
        // lastEnabledNetwork's first value is the enabled network's id; the configured network
        // with that id must be the city network, its SSID in quotes as WifiConfiguration stores
        // it.
        val enabled = shadowOf(wifi).lastEnabledNetwork?.first
        assertEquals("\"ACME-CityWLAN\"", wifi.configuredNetworks.singleOrNull { it.networkId == enabled }?.SSID)
        // No activity was started, so the network was joined without sending the user to the
        // settings.
        assertNull(shadowOf(screen).nextStartedActivity)

        // Now on the city network, the same connected broadcast lets the waiting activation go on.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("ACME-CityWLAN") })
        screen.sendBroadcast(connected)
        Screen.waitFor(screen, "WLAN aktiviert!")
    }

    /** Leaving while the hotspot and the portal have not answered yet: their answers find no screen, and the app goes on. */
    @Test
    fun leavingBeforeThePortalAnswersKeepsTheAppRunning() {
        val screen = guestAtTheTermsOnTheCityWifi()
        // The backend is slowed so the back press comes while the hotspot and portal requests are
        // still open.
        AppTest.withSlowBackend(300) {
            accept(screen)
            Screen.waitFor(screen, "WLAN wird aktiviert …")
            screen.onBackPressed()
        }
        // The terms page shows again after leaving, so the late answers did not stop the app.
        Screen.waitFor(screen, "Ich akzeptiere die Nutzungsbedingungen.")
    }
}
