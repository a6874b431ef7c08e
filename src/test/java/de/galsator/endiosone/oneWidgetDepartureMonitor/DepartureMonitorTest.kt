package de.galsator.endiosone.oneWidgetDepartureMonitor

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.MapTap
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.DepartureMonitorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Stops on the map and near me, the stop search, a stop's departures, favourite stops. */
@RunWith(RobolectricTestRunner::class)
class DepartureMonitorTest {

    /** The user stands near the Hauptmarkt and lets the app know where. */
    @Before
    fun location() = AppTest.locatedAt(49.7555, 6.6420)

    private fun open() = AppTest.tapTile(AppTest.start(), "one_widget_departure_monitor") as DepartureMonitorActivity

    private fun destination(activity: DepartureMonitorActivity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    /** Runs the app until the screen [id] shows. */
    private fun showing(activity: DepartureMonitorActivity, id: Int) = AppTest.idleUntil("screen $id") {
        destination(activity) == id && activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment?.isResumed == true
    }

    /** The rows of the list shown once it holds rows, as far as they are in view. */
    private fun rows(activity: DepartureMonitorActivity, what: String): List<View> {
        lateinit var list: RecyclerView
        AppTest.idleUntil(what) {
            (activity.findViewById<RecyclerView>(R.id.recyclerView)?.also { list = it }?.takeIf { it.isShown }?.childCount ?: 0) > 0
        }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The stops around me on the map, a stop's window opens its departures. The map's loads at
     * its start (where the config's map opens, where I stand, where the camera then rests) overlap; on a slow
     * connection their stops come one load after the other, and each stop stands once all the same.
     */
    @Test
    fun stopsNearMeOnTheMap() {
        val main = AppTest.start()
        val activity = AppTest.withSlowBackend(200) { AppTest.tapTile(main, "one_widget_departure_monitor") as DepartureMonitorActivity }
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        MapTap.tapUntilInfo(mapView, MARKT, R.id.titleView, "Hauptmarkt")
        MapTap.infoWindow(mapView, R.id.titleView)!!.performClick()
        assertEquals(R.id.oneWidgetDepartureMonitorStationDetailsFragment, destination(activity))
    }

    /** The stops near me, one made a favourite, listed with the favourites and dropped there again. */
    @Test
    fun stopNearMeBecomesAFavourite() {
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.oneWidgetDepartureMonitorNearMeFragment)
        showing(activity, R.id.oneWidgetDepartureMonitorNearMeFragment)
        val nearest = rows(activity, "the stops near me").first()
        assertEquals("Hauptmarkt", text(nearest, R.id.stationName))
        nearest.findViewById<View>(R.id.favoriteIcon).performClick()
        activity.onBackPressed()
        showing(activity, R.id.oneWidgetDepartureMonitorMapFragment)

        shadowOf(activity).clickMenuItem(R.id.oneWidgetDepartureMonitorFavoritesFragment)
        showing(activity, R.id.oneWidgetDepartureMonitorFavoritesFragment)
        val favourite = rows(activity, "the favourites").single()
        assertEquals("Hauptmarkt", text(favourite, R.id.stationName))
        favourite.performClick()
        showing(activity, R.id.oneWidgetDepartureMonitorStationDetailsFragment)
        shadowOf(activity).clickMenuItem(R.id.favoriteIcon)
        activity.onBackPressed()
        AppTest.idleUntil("no favourites") { activity.findViewById<View>(R.id.noFavoritesText)?.isShown == true }
    }

    /** Not allowed to know where I stand, near me lists the stops around the city's own place. */
    @Test
    fun nearMeWithoutMyLocationShowsTheCitysStops() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.oneWidgetDepartureMonitorNearMeFragment)
        showing(activity, R.id.oneWidgetDepartureMonitorNearMeFragment)
        rows(activity, "the stops near the city's place")
    }

    /** Stops found by name, one opened with its departures, whose stops unfold; a name no stop has says so. */
    @Test
    fun searchFindsStopsByName() {
        val activity = open()
        activity.findViewById<View>(R.id.searchTextView).performClick()
        showing(activity, R.id.oneWidgetDepartureMonitorSearchFragment)
        activity.findViewById<EditText>(R.id.searchEditText).setText("Xyz")
        AppTest.idleUntil("nothing found") { activity.findViewById<View>(R.id.errorMessageTextView).isShown }

        activity.findViewById<EditText>(R.id.searchEditText).setText("Porta")
        rows(activity, "the stops found").single { text(it, R.id.addressText) == "Porta Nigra" }.performClick()
        showing(activity, R.id.oneWidgetDepartureMonitorStationDetailsFragment)
        val departure = rows(activity, "the departures").first()
        assertTrue(text(departure, R.id.descriptionTextView).matches(Regex("Bus 1 bis .+")))
        departure.findViewById<View>(R.id.item_departure_monitor_stop_container).performClick()
        AppTest.idleUntil("the stops of the trip") {
            activity.findViewById<RecyclerView>(R.id.details_test)?.let { it.isShown && it.adapter!!.itemCount > 0 } == true
        }
    }

    /** Without a connection the stops near me say so. */
    @Test
    fun noConnectionShowsTheNotice() {
        val activity = open()
        AppTest.withBackendDown {
            shadowOf(activity).clickMenuItem(R.id.oneWidgetDepartureMonitorNearMeFragment)
            showing(activity, R.id.oneWidgetDepartureMonitorNearMeFragment)
            AppTest.idleUntil("the notice") { activity.findViewById<View>(R.id.errorMessageTextView)?.isShown == true }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    private companion object {
        val MARKT = LatLng(49.7562, 6.6412)
    }
}
