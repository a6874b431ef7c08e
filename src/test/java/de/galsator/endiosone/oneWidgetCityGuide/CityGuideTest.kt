/*
 * Exercises the city guide widget under Robolectric: opening it from its tile, listing tours and
 * their stations, the station detail with its audio player, and walking a tour on the map. Tests
 * read the models behind the main list through items and click rows inside AppTest.idleUntil until
 * a bound row exists. They reach the map and the view model's directions through map and fragment.
 * hereAt must run before the guide opens, so that the permission is granted and a GPS fix is in
 * place; otherwise the test app starts without the location permission.
 */
package de.galsator.endiosone.oneWidgetCityGuide

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideTour
import de.galsator.endiosone.oneWidgetCityGuide.ui.activity.CityGuideStationDetailsActivity
import de.galsator.endiosone.oneWidgetCityGuide.ui.fragment.CityGuideBaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CityGuideTest {

    /**
     * An empty temporary directory, served as backend data in the empty-tours test and deleted by
     * JUnit after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun toursOfTheWidget() {
        val guide = open()
        AppTest.idleUntil("the tours") { tours(guide) == listOf("Römisches Trier", "Moselufer") }
    }

    @Test
    fun stationsOfATourInTheirOrder() {
        val guide = openTour("Römisches Trier")
        assertEquals(listOf("Porta Nigra", "Hauptmarkt", "Dom", "Konstantinbasilika"), stations(guide))
    }

    @Test
    fun stationDetailWithAudioGuideAndStartFromHere() {
        hereAt(LatLng(49.7566, 6.6414))
        val guide = openTour("Römisches Trier")
        // Drains queued intents so the next one read is the detail started by the row click.
        AppTest.nextIntent()
        click(guide, "Porta Nigra")
        val opened = AppTest.nextIntent()!!
        val detail = AppTest.open(opened) as CityGuideStationDetailsActivity
        // The player and its skip controls appear asynchronously, so both are awaited before use.
        AppTest.idleUntil("the audio guide") { detail.exoPlayer != null && find<View>(detail, R.id.forward) != null }
        assertTrue("Porta Nigra" in Screen.texts(detail))
        AppTest.idleUntil("the station's audio") {
            detail.exoPlayer!!.currentMediaItem?.playbackProperties?.uri.toString() == "https://contenthub.vendor.example/media/audio/11.mp3"
        }
        assertEquals("muted when opened from the list", false, detail.exoPlayer!!.playWhenReady)
        find<View>(detail, R.id.forward)!!.performClick()
        // Forward moves from 0 to 10 000 ms and backward returns to 0, so each skip is ten
        // seconds.
        assertEquals(10_000L, detail.exoPlayer!!.currentPosition)
        find<View>(detail, R.id.backward)!!.performClick()
        assertEquals(0L, detail.exoPlayer!!.currentPosition)

        // Start-from-here finishes the detail with a result code and the chosen station as a
        // parcelable extra.
        find<OneButton>(detail, R.id.stationButton)!!.performClick()
        assertTrue(detail.isFinishing)
        assertEquals(10002, shadowOf(detail).resultCode)
        assertEquals(11, shadowOf(detail).resultIntent.getParcelableExtra<CityGuideStation>("ONE_WIDGET_CITY_GUIDE_DETAIL_ACTIVITY_BUNDLE")!!.id)

        // the tour starts there: its route, the next station, the sound and location buttons
        shadowOf(guide).receiveResult(opened, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        // Waits until the map view exists and its GoogleMap has been delivered, before the route
        // is awaited.
        map(guide)
        // The route counts as loaded once the view model's directions hold at least one route.
        AppTest.idleUntil("the walking route") { fragment(guide).viewModel.directions.value?.routes?.isNotEmpty() == true }
        assertEquals("Weiter zu: Hauptmarkt", guide.findViewById<OneButton>(R.id.nextStationButton).text.toString())
        assertTrue(guide.findViewById<View>(R.id.nextStationButton).isShown && guide.findViewById<View>(R.id.soundOffButton).isShown)
        assertTrue(guide.findViewById<View>(R.id.myLocationButton).isShown)
    }

    @Test
    fun walkATourFromAStation() {
        hereAt(LatLng(49.7566, 6.6414))
        val guide = openTour("Römisches Trier")
        // Clicks the navigation icon inside the station's row rather than the row itself.
        clickIn(guide, "Porta Nigra", R.id.navigationIcon)
        val map = map(guide)
        // The station's marker is tapped until its info window shows; infoNavigation then starts
        // the walk from there.
        tapStation(guide, map, LatLng(49.7597, 6.6439), "Porta Nigra")
        guide.findViewById<View>(R.id.infoNavigation).performClick()
        AppTest.idleUntil("the walking route") { fragment(guide).viewModel.directions.value?.routes?.isNotEmpty() == true }
        val next = guide.findViewById<OneButton>(R.id.nextStationButton)
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals("Weiter zu: Hauptmarkt", next.text.toString())

        guide.onBackPressed()
        // Going back during a walk asks whether to end the tour instead of leaving at once.
        AppTest.idleUntil("the exit dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Tour beenden?" in Screen.dialogTexts())
    }

    @Test
    fun locationRefusedForGoodLeadsToTheAppSettings() {
        val guide = openTour("Römisches Trier")
        clickIn(guide, "Porta Nigra", R.id.navigationIcon)
        map(guide)
        // The denial goes straight to the fragment that asked, which then offers the app settings
        // in a dialog.
        fragment(guide).onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        AppTest.idleUntil("the settings dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Standortzugriff" in Screen.dialogTexts())
        AppTest.nextIntent()
        // The dialog's positive button starts the system's detail settings screen for this app.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppTest.nextIntent()!!.action)
    }

    @Test
    fun overviewMapOfAllStations() {
        val guide = openTour("Römisches Trier")
        // The menu item opens the overview map of every station of the tour.
        shadowOf(guide).clickMenuItem(R.id.stations_menu_item)
        val map = map(guide)
        AppTest.idleUntil("the route of the tour") { fragment(guide).viewModel.directions.value?.routes?.isNotEmpty() == true }
        // Zooms to level 16 on the Dom's position, so that both markers are on screen and can be
        // tapped one after the other.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(49.7563, 6.6430), 16f))
        tapStation(guide, map, LatLng(49.7530, 6.6433), "Konstantinbasilika")
        tapStation(guide, map, LatLng(49.7563, 6.6430), "Dom")
    }

    @Test
    fun noToursShowsTheEmptyNotice() {
        val main = AppTest.start()
        // With the empty folder as backend data the widget gets no tours and shows a toast instead
        // of a list.
        AppTest.withBackendData(folder.root) {
            AppTest.tapTile(main, "one_widget_cityguide")
            AppTest.idleUntil("the empty notice") { ShadowToast.getLatestToast() != null }
        }
    }

    @Test
    fun noConnectionShowsTheNoticeInsteadOfTours() {
        val main = AppTest.start()
        AppTest.withBackendDown {
            val guide = AppTest.tapTile(main, "one_widget_cityguide")
            // With the backend down the placeholder view becomes visible and a connection dialog
            // is shown.
            AppTest.idleUntil("the notice") { guide.findViewById<View>(R.id.noItemsView)?.visibility == View.VISIBLE }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    private fun open(): Activity = AppTest.tapTile(AppTest.start(), "one_widget_cityguide")

    /**
     * Opens the widget, clicks the named tour and returns once its stations are listed.
     */
    private fun openTour(name: String): Activity {
        val guide = open()
        click(guide, name)
        AppTest.idleUntil("the stations") { stations(guide).isNotEmpty() }
        return guide
    }

    /**
     * Grants fine location, enables GPS and plants a last known fix at the given point. The fix is
     * stamped with the current wall and elapsed-realtime clocks, so it reads as fresh.
     */
    private fun hereAt(at: LatLng) {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(application.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = at.latitude
            longitude = at.longitude
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /**
     * Models of the ListAdapter behind the main list, without nulls. The result is empty while the
     * list, or such an adapter, is missing.
     */
    private fun items(activity: Activity): List<Any> =
        (activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? ListAdapter<*, *>)?.currentList.orEmpty().filterNotNull()

    private fun tours(activity: Activity) = items(activity).filterIsInstance<CityGuideTour>().map { it.name }

    private fun stations(activity: Activity) = items(activity).filterIsInstance<CityGuideStation>().map { it.title }

    private fun click(activity: Activity, name: String) = clickIn(activity, name, null)

    /** Clicks the row named [name] of the list shown, or the view [id] in it. */
    private fun clickIn(activity: Activity, name: String, id: Int?) {
        // True only once a row with that tour name or station title is bound and the click ran, on
        // the row itself or on its child with the given id. A missing row or child makes the wait
        // try again.
        AppTest.idleUntil("the row $name") {
            val index = items(activity).indexOfFirst { it is CityGuideTour && it.name == name || it is CityGuideStation && it.title == name }
            val row = if (index < 0) null else activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(index)?.itemView
            (if (id == null) row else row?.findViewById<View>(id))?.performClick() != null
        }
    }

    /**
     * The guide's fragments sit one level down, so the child fragments of every top-level fragment
     * are searched. first throws if none of them is a CityGuideBaseFragment.
     */
    private fun fragment(activity: Activity): CityGuideBaseFragment =
        (activity as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CityGuideBaseFragment>().first()

    /**
     * Waits for a MapView anywhere in the window and asks for its GoogleMap. The extra idle pass
     * lets the callback set map before it is returned; reading it unset would throw, since it is
     * lateinit.
     */
    private fun map(activity: Activity): GoogleMap {
        lateinit var map: GoogleMap
        AppTest.idleUntil("the map") { find<MapView>(activity, null) != null }
        find<MapView>(activity, null)!!.getMapAsync { map = it }
        AppTest.idleUntil { true }
        return map
    }

    /** Taps the marker at [at] until the info window of [title] shows. */
    private fun tapStation(activity: Activity, map: GoogleMap, at: LatLng, title: String) {
        // The screen point is recomputed on every attempt because the camera can move between
        // taps. The touch lands 20 px above it, over the icon of a bottom-anchored marker.
        val mapView = find<MapView>(activity, null)!!
        AppTest.idleUntil("the info window of $title") {
            val point = map.projection.toScreenLocation(at)
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 20f, 0))
            }
            activity.findViewById<TextView>(R.id.infoTitle)?.text?.toString() == title
        }
    }

    /** The first view of type [T] (with [id], if given) under the activity's window. */
    private inline fun <reified T : View> find(activity: Activity, id: Int?): T? = search(activity.window.decorView, T::class.java, id)

    /**
     * Depth first, parent before children. Returns the first view of the type whose id matches,
     * taking any id when id is null, and null if the tree has none.
     */
    private fun <T : View> search(view: View, type: Class<T>, id: Int?): T? = when {
        type.isInstance(view) && (id == null || view.id == id) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { search(view.getChildAt(it), type, id) }.firstOrNull()
        else -> null
    }

}
