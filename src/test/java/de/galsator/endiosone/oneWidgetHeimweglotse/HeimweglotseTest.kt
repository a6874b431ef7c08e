/*
 * Runs the Heimweglotse feature under Robolectric, from its tile through the scanner. Every test
 * reaches the scanner through scanner(). It then checks one of four things: the navigation
 * destination, the route intent that a scanned stop code starts, the unreadable-code dialog, or
 * what happens when location is refused. Where a test needs camera and location, it grants those
 * permissions on the shadow application before the scanner opens. Each test then feeds a QR code
 * into the camera preview through ScannerCamera, answers any dialog, and only after that supplies
 * a position through the shadow LocationManager.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.ScannerCamera
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneWidgetHeimweglotse.ui.activities.HeimweglotseMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Heimweglotse tile of config 7, with its explanation; the codes at the stops name heimweglotse.example. */
@RunWith(RobolectricTestRunner::class)
class HeimweglotseTest {

    /**
     * Taps the tile on a freshly started main page and waits for the explanation screen's title.
     * It then presses the start-scan button, so the returned activity is already navigating to the
     * scanner.
     */
    private fun scanner(): HeimweglotseMainActivity {
        val screen = AppTest.tapTile(AppTest.start(), "one_widget_heimweglotse") as HeimweglotseMainActivity
        Screen.waitFor(screen, "Heimweglotse")
        Screen.tap(screen, screen.getString(R.string.one_widget_heimweglotse_start_scan))
        return screen
    }

    /** The tile opens the explanation; its button starts the scanner. */
    @Test
    fun explanationLeadsToTheScanner() {
        val screen = scanner()
        // The nav host's current destination must be the scanner fragment, not the explanation.
        assertEquals(R.id.scannerFragment, Navigation.findNavController(screen, R.id.nav_host_fragment).currentDestination!!.id)
    }

    /** A stop's code gives the walking route from where the user is in the maps app. */
    @Test
    fun codeOfAStopOpensTheRouteInTheMapsApp() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before scanner() runs, so the scanner's permission requests are already answered
        // when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        // Registers an activity that accepts VIEW intents with an https scheme and the default
        // category, giving the route intent something to resolve to.
        val maps = ComponentName("org.example.maps", "org.example.maps.Route")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("https")
            })
        }
        val screen = scanner()
        // A code of the expected host, with lat 49.7557 and long 6.6394 separated by a semicolon.
        ScannerCamera.showQrCode(screen.findViewById<ViewGroup>(R.id.cameraPreview), "https://heimweglotse.example/ziel?lat=49.7557;long=6.6394")
        Screen.dialogTap(screen.getString(R.string.one_widget_heimweglotse_ok))
        // The user's position is supplied only after the code has been confirmed. It is stamped
        // with the current time.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 49.75
            longitude = 6.64
            time = System.currentTimeMillis()
        })
        val route = AppTest.started("the route")
        assertEquals(Intent.ACTION_VIEW, route.action)
        // Worked example: the origin is the simulated fix 49.75,6.64 and the destination is the
        // code's 49.7557,6.6394, both joined with a comma, and the travel mode is walking.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=49.75,6.64&destination=49.7557,6.6394&travelmode=walking", route.dataString)
    }

    /** A code of another host, or without both coordinates, cannot be read. */
    @Test
    fun foreignCodeCannotBeRead() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = scanner()
        val preview = screen.findViewById<ViewGroup>(R.id.cameraPreview)
        val unreadable = screen.getString(R.string.one_widget_heimweglotse_qr_code_could_not_be_read)
        // Right coordinates, but another host, so the code is refused.
        ScannerCamera.showQrCode(preview, "https://www.stadt.example/ziel?lat=49.7557;long=6.6394")
        assertTrue(unreadable in Screen.dialogTexts())
        // Closes the dialog so that the next code can be scanned.
        Screen.dialogTap(screen.getString(R.string.one_widget_heimweglotse_close))
        // Right host, but only lat and no long.
        ScannerCamera.showQrCode(preview, "https://heimweglotse.example/ziel?lat=49.7557")
        assertTrue(unreadable in Screen.dialogTexts())
        Screen.dialogTap(screen.getString(R.string.one_widget_heimweglotse_close))
    }

    /** With the location refused for good, the scanner says why it needs it; refusing again goes back to the explanation. */
    @Test
    fun refusedLocationLeadsBackToTheExplanation() {
        val screen = scanner()
        val host = screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Answers the scanner fragment's permission request directly, with request code 1: camera
        // is granted and fine location is denied.
        host.childFragmentManager.primaryNavigationFragment!!.onRequestPermissionsResult(1,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertTrue(screen.getString(R.string.one_widget_heimweglotse_access_location_title) in Screen.dialogTexts())
        // Refusing in the rationale dialog must navigate back to the details fragment.
        Screen.dialogTap(screen.getString(R.string.one_widget_heimweglotse_do_not_allow))
        assertEquals(R.id.detailsFragment, Navigation.findNavController(screen, R.id.nav_host_fragment).currentDestination!!.id)
    }
}
