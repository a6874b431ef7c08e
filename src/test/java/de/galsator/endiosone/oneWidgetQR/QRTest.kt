/*
 * Robolectric tests of the QR-scanner tile. scanner taps the tile, waits for the explanation
 * screen and taps its start button, which leaves the navigation host on the scanner fragment. The
 * tests then push decoded text into the camera preview through ScannerCamera and check the
 * outcome: a dialog for plain text, a maps VIEW intent for a geo URI, the web-view fragment for a
 * link, and the app-settings intent once the camera is refused. destination reads the nav
 * controller's current destination to tell which fragment is showing.
 */
package de.galsator.endiosone.oneWidgetQR

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.webkit.WebView
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.ScannerCamera
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneWidgetQR.ui.QRMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The QR scanner tile of config 7, with its explanation. */
@RunWith(RobolectricTestRunner::class)
class QRTest {

    private fun scanner(): QRMainActivity {
        val screen = AppTest.tapTile(AppTest.start(), "one_widget_qr_scanner") as QRMainActivity
        Screen.waitFor(screen, "QR-Code scannen")
        Screen.tap(screen, screen.getString(R.string.one_widget_qr_start_scan))
        return screen
    }

    /**
     * currentDestination!! throws while the graph has no destination, so this is only called after
     * scanner() has navigated.
     */
    private fun QRMainActivity.destination() = Navigation.findNavController(this, R.id.nav_host_fragment).currentDestination!!.id

    /** The tile opens the explanation; its button starts the scanner. */
    @Test
    fun explanationLeadsToTheScanner() {
        assertEquals(R.id.oneWidgetQRScannerFragment, scanner().destination())
    }

    /** A link opens in the app's web view, a place in the maps app, any other text is shown as it is. */
    @Test
    fun scannedCodesAreActedOn() {
        // The camera is granted before scanner() runs, unlike in refusedCameraLeadsToTheSettings,
        // which answers the permission request by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = scanner()
        val preview = screen.findViewById<ViewGroup>(R.id.cameraPreview)
        ScannerCamera.showQrCode(preview, "Fundbüro: Rathaus, Zimmer 12")
        // Plain text only leads to a dialog; it is closed here so no dialog is still open when the
        // next code is shown.
        Screen.dialogTap(screen.getString(R.string.one_widget_qr_close))

        ScannerCamera.showQrCode(preview, "geo:49.7557,6.6394")
        // A geo URI first asks in a dialog; only its OK starts the VIEW intent, whose data is the
        // scanned text unchanged.
        assertTrue(screen.getString(R.string.one_widget_qr_location_result) in Screen.dialogTexts())
        Screen.dialogTap(screen.getString(R.string.one_widget_qr_ok))
        val place = AppTest.started("the place")
        assertEquals(Intent.ACTION_VIEW, place.action)
        assertEquals("geo:49.7557,6.6394", place.dataString)

        ScannerCamera.showQrCode(preview, "https://www.stadt.example/")
        Screen.dialogTap(screen.getString(R.string.one_widget_qr_ok))
        // A link is not handed to another app: OK navigates to the web-view fragment, and its
        // WebView's last loaded URL is the scanned one.
        assertEquals(R.id.oneWidgetQRWebViewFragment, screen.destination())
        assertEquals("https://www.stadt.example/", shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** With the camera refused for good, the scanner offers the app's settings. */
    @Test
    fun refusedCameraLeadsToTheSettings() {
        val screen = scanner()
        // The permission answer goes to the fragment the NavHostFragment currently shows, the
        // scanner fragment scanner() navigated to; primaryNavigationFragment!! throws if none is
        // set.
        val host = screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.childFragmentManager.primaryNavigationFragment!!
            .onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(screen.getString(R.string.one_widget_qr_access_camera_title) in Screen.dialogTexts())
        Screen.dialogTap(screen.getString(R.string.one_widget_qr_ok))
        // Only the action of the started intent is checked, not which package's settings it opens.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppTest.started("the settings").action)
    }
}
