/*
 * Exercises the pharmacies map under Robolectric with a fixed screen size. Each test opens the
 * widget, refuses the location permission so the configured location is used, and waits for the
 * pharmacies to load. Some tests then zoom the map onto a known point, tap a marker until its info
 * window shows, and open the pharmacy's detail from that window. Others swap the backend for an
 * empty folder or take it down to check the notices. mapView, zoomTo and tapPharmacy work
 * together: tapPharmacy converts a map position to screen pixels with the GoogleMap returned by
 * zoomTo.
 */
package de.galsator.endiosone.oneWidgetPharmacies

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneTabLayout
import de.galsator.endiosone.oneWidgetPharmacies.screens.PharmaciesMapActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PharmaciesTest {

    /**
     * An empty folder, served as backend data in noPharmaciesShowsTheEmptyNotice.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun pharmacyOnEmergencyDutyNearMeWithItsDetail() {
        val pharmacies = open()
        val map = zoomTo(pharmacies, DOM)
        // The detail opened from the Dom-Apotheke marker must show its emergency duty.
        val detail = tapPharmacy(pharmacies, map, DOM, "Dom-Apotheke")
        AppTest.idleUntil("its duty") { Screen.texts(detail).any { it.startsWith("Notdienst von ") } }
    }

    @Test
    fun allPharmaciesOfTheVisibleAreaWithTheirDetail() {
        // both tabs' loads post into one list, the last to finish winning: the tab of all is chosen before any load
        val pharmacies = open(answer = false)
        AppTest.idleUntil("the map") { mapView(pharmacies) != null }
        val progress = pharmacies.findViewById<View>(R.id.progressBar)
        val tabs = pharmacies.findViewById<OneTabLayout>(R.id.tabLayout)
        // The selection is repeated on each poll until tab 1 stays selected and a load is under
        // way.
        AppTest.idleUntil("the tab of all") { tabs.getTabAt(1)!!.select(); tabs.selectedTabPosition == 1 && progress.isShown }
        // Refusing the location only now starts the loads, after the tab of all has been chosen.
        refuseLocation(pharmacies)
        AppTest.idleUntil("all pharmacies here") { !progress.isShown }
        // a pharmacy never on duty
        val map = zoomTo(pharmacies, HAFEN, 16f)
        val detail = tapPharmacy(pharmacies, map, HAFEN, "Apotheke am Hafen")
        val list = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        AppTest.idleUntil("its opening hours, further down") {
            // Scrolls the detail list 200 pixels on each poll until the opening hours further down
            // have been bound.
            list.scrollBy(0, 200)
            Screen.texts(detail).containsAll(listOf("MONTAG", "08:30 - 18:30 Uhr"))
        }
    }

    @Test
    fun secondVisitLoadsTheScreenAgain() {
        val main = AppTest.start()
        // The first visit's activity is finished, so the second tap creates a new one.
        AppTest.tapTile(main, "one_widget_pharmacies").finish()
        val again = AppTest.tapTile(main, "one_widget_pharmacies") as PharmaciesMapActivity
        refuseLocation(again)
        // zoomTo throws if the map never delivers its GoogleMap. Getting through it is the check
        // that the second visit loaded its map.
        zoomTo(again, DOM)
    }

    @Test
    fun noPharmaciesShowsTheEmptyNotice() {
        val pharmacies = open(answer = false)
        // The empty temporary folder becomes the backend data, so the load finds no pharmacies and
        // a toast appears.
        AppTest.withBackendData(folder.root) {
            refuseLocation(pharmacies)
            AppTest.idleUntil("the notice") { ShadowToast.getLatestToast() != null }
        }
    }

    @Test
    fun noConnectionShowsTheNotice() {
        val pharmacies = open(answer = false)
        AppTest.withBackendDown {
            refuseLocation(pharmacies)
            AppTest.idleUntil("the notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        }
        // After the failed load the progress bar is gone, not only hidden.
        assertTrue(pharmacies.findViewById<View>(R.id.progressBar).visibility == View.GONE)
    }

    /** Starts the app and taps the pharmacies tile; the user refuses the location, so the config's location is used. */
    private fun open(answer: Boolean = true): PharmaciesMapActivity {
        val pharmacies = AppTest.tapTile(AppTest.start(), "one_widget_pharmacies") as PharmaciesMapActivity
        // With answer false, the caller refuses the location later, once a tab or backend setup is
        // in place.
        if (answer) refuseLocation(pharmacies)
        return pharmacies
    }

    private fun refuseLocation(pharmacies: PharmaciesMapActivity) {
        AppTest.idleUntil("the map") { mapView(pharmacies) != null }
        // One more idle round after the map view appears, before the permission result arrives.
        AppTest.idleUntil { true }
        // Delivers the denied location permission straight to the activity with request code 1,
        // with no permission dialog shown.
        pharmacies.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
    }

    private fun mapView(activity: Activity): MapView? {
        // Searches depth first and returns the first MapView found, or null when the tree has
        // none.
        fun search(view: View): MapView? = when (view) {
            is MapView -> view
            is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { search(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return search(activity.window.decorView)
    }

    /** The user zooms the map in on [at]: the pharmacies there load again. */
    private fun zoomTo(activity: Activity, at: LatLng, zoom: Float = 17f): GoogleMap {
        lateinit var map: GoogleMap
        // The callback sets map. If it has not run by the moveCamera call, reading the lateinit
        // property throws.
        mapView(activity)!!.getMapAsync { map = it }
        AppTest.idleUntil { true }
        // Moves the camera at once, with no animation, so the map's projection can be used
        // straight after.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(at, zoom))
        return map
    }

    /** Taps the map at [at] until the info window of [name] shows, then taps the window: the pharmacy's detail opens. */
    private fun tapPharmacy(activity: Activity, map: GoogleMap, at: LatLng, name: String): Activity {
        val mapView = mapView(activity)!!
        AppTest.idleUntil("the marker of $name") {
            // The projection is read again on each poll, because the camera may still be settling.
            val point = map.projection.toScreenLocation(at)
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Sends a down and an up event with the same timestamp, 20 pixels above the
                // projected point, which counts as a tap.
                mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 20f, 0))
            }
            // The tap hit the marker once the pharmacy's name shows in its info window.
            name in Screen.texts(activity)
        }
        // The intent returned here is dropped, so the intent read after the click below is the
        // detail's.
        AppTest.nextIntent()
        (0 until mapView.childCount).map { mapView.getChildAt(it) }.last().performClick()
        // Clicking the last child of the map view, the info window, starts the detail, which is
        // then opened from its intent.
        val detail = AppTest.open(AppTest.nextIntent()!!)
        AppTest.idleUntil("the detail of $name") { name in Screen.texts(detail) }
        return detail
    }


    private companion object {
        /**
         * Points that the tests zoom in on and tap. Each must lie on a pharmacy marker in the
         * backend data.
         */
        val DOM = LatLng(49.7560, 6.6428)
        val HAFEN = LatLng(49.7750, 6.6250)
    }
}
