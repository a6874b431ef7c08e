/*
 * Runs the bike renting widget end to end: the tile opens BikeRentingMainActivity, whose
 * navigation graph goes from an overview to the log-in and then to a map of stations from one of
 * two rental services, chosen with a switch. The helpers build on each other: open starts the
 * activity, logIn fills in and submits the form, map passes the overview and log-in and waits
 * until a station's info window opens, and row and list wait for RecyclerView content. Screens are
 * identified by the nav controller's current destination, and every asynchronous result is awaited
 * with AppTest.idleUntil. The tests cover reservation limits and returns, a failed reservation
 * while the backend is down, the rental history, and the profile with its web pages and log-out.
 */
package de.galsator.endiosone.oneWidgetBikeRenting

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.MapTap
import de.galsator.endiosone.oneWidgetBikeRenting.core.OneWidgetBikeRentingWebViewActivity
import de.galsator.endiosone.oneWidgetBikeRenting.mvp.BikeRentingMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The tile, the rental service's log-in, its map, stations, reservations, history and profile. */
@RunWith(RobolectricTestRunner::class)
class BikeRentingTest {

    /**
     * The cast fails if the tile opens any other activity.
     */
    private fun open() = AppTest.tapTile(AppTest.start(), "one_widget_bike_renting") as BikeRentingMainActivity

    /**
     * Null while the nav host has no current destination.
     */
    private fun destination(activity: BikeRentingMainActivity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    /**
     * The default password is the one that leads on to the map; the log-in fields are awaited
     * because the fragment's views appear only after navigation.
     */
    private fun logIn(activity: BikeRentingMainActivity, password: String = "fahrrad") {
        AppTest.idleUntil("the log-in") { activity.findViewById<View>(R.id.login_user) != null }
        activity.findViewById<EditText>(R.id.login_user).setText("rad@example.org")
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        activity.findViewById<View>(R.id.login_button).performClick()
    }

    /** The map of a signed-in user, its stations drawn. */
    private fun map(): BikeRentingMainActivity {
        val activity = open()
        // The overview's OK button leads to the log-in.
        activity.findViewById<View>(R.id.button_ok).performClick()
        logIn(activity)
        AppTest.idleUntil("the map") { destination(activity) == R.id.mapFragment }
        // Stations count as drawn once a tap at the HAUPTBAHNHOF position opens a station's info
        // window; the tap is repeated on every poll.
        AppTest.idleUntil("the stations") { showsStation(activity, HAUPTBAHNHOF) }
        return activity
    }

    /** Taps the map where [station] lies; says whether the info window of a station opened there. */
    private fun showsStation(activity: BikeRentingMainActivity, station: LatLng): Boolean {
        // MapTap.tap hits the map at the station's coordinates, and infoTitle reads the title view
        // of the open info window; when none is open it is null, which gives false.
        val mapView = activity.findViewById<MapView>(R.id.map)
        MapTap.tap(mapView, station)
        return MapTap.infoTitle(mapView, R.id.title)?.startsWith("Station") == true
    }

    /** The row of [position] in [list], scrolled into view. */
    private fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView binds only rows near the viewport, and findViewHolderForAdapterPosition
        // returns null for unbound positions, so the row is scrolled to and awaited before its
        // view is returned.
        list.scrollToPosition(position)
        AppTest.idleUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The list [id] of the screen shown once it holds [count] rows. */
    private fun list(activity: android.app.Activity, count: Int, id: Int = R.id.recyclerView): RecyclerView {
        // Polls until the adapter holds exactly count rows; the list may belong to the main
        // activity or to the station detail activity.
        AppTest.idleUntil("$count rows") { activity.findViewById<RecyclerView>(id)?.adapter?.itemCount == count }
        return activity.findViewById(id)
    }

    /** The overview leads to the log-in, which refuses a wrong password and opens the map. */
    @Test
    fun overviewLeadsToTheLogInWhichOpensTheMap() {
        val activity = open()
        assertEquals(R.id.overviewFragment, destination(activity))
        assertTrue(activity.findViewById<TextView>(R.id.body_text).text.contains(activity.getString(R.string.bike_renting_overview_body1)))

        activity.findViewById<View>(R.id.button_ok).performClick()
        assertEquals(R.id.loginFragment, destination(activity))
        // A wrong password leaves the destination on the log-in and shows the refusal toast.
        logIn(activity, "falsch")
        AppTest.idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Benutzername oder Passwort ist falsch." }
        assertEquals(R.id.loginFragment, destination(activity))

        logIn(activity)
        AppTest.idleUntil("the map") { destination(activity) == R.id.mapFragment }
    }

    /** Konrad's stations on the map, then Tink's; a station's free bikes, reserved up to three and given back. */
    @Test
    fun stationOfTheMapListsItsBikesWhichAreReservedAndGivenBack() {
        val activity = map()
        val mapView = activity.findViewById<MapView>(R.id.map)
        // HAUPTMARKT belongs to the other service, so it is not found on the first map;
        // HAUPTBAHNHOF opens the info window of station 21.
        assertFalse("a Tink station is not on Konrad's map", showsStation(activity, HAUPTMARKT))
        assertTrue(showsStation(activity, HAUPTBAHNHOF))
        assertEquals("Station 21", MapTap.infoTitle(mapView, R.id.title))
        MapTap.infoWindow(mapView, R.id.title)!!.performClick()
        // A click on the info window starts the station detail activity, which lists four free
        // bikes.
        val detail = AppTest.nextActivity() as OneWidgetBikeRentingStationDetailActivity
        val list = list(detail, 4)
        assertEquals(listOf("2011", "2012", "2015", "2016"), (0..3).map { text(row(list, it), R.id.bike_number) })

        // The first three rows are reserved one after another; each reservation is complete once
        // its row shows a four-digit unlock code.
        for (position in 0..2) {
            row(list, position).findViewById<View>(R.id.booking_layout).performClick()
            AppTest.idleUntil("the unlock code") { text(row(list, position), R.id.code_text).matches(Regex("\\d{4}")) }
        }
        // The remaining time of the first reservation reads either 14 or 15 min.
        assertTrue(text(row(list, 0), R.id.time_text).matches(Regex("1[45] min")))
        // A fourth reservation is refused with the booking-exceeded message, so three is the
        // limit.
        row(list, 3).findViewById<View>(R.id.booking_layout).performClick()
        AppTest.idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.bike_renting_booking_exceeded) }

        // Each return uses the exit icon of the top row and the dialog's positive button; the list
        // then shrinks by one row, from 3 down to 1, leaving bike 2016, which was never reserved.
        for (left in 3 downTo 1) {
            row(list, 0).findViewById<View>(R.id.exit_icon).performClick()
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            list(detail, left)
        }
        assertEquals("2016", text(row(list, 0), R.id.bike_number))

        // Tink's side: the log-in is asked again and its stations are drawn
        val switch = activity.findViewById<View>(R.id.customSwitch)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            switch.dispatchTouchEvent(MotionEvent.obtain(time, time, action, switch.width * 0.75f, 5f, 0))
        }
        AppTest.idleUntil("Tink's stations") { showsStation(activity, HAUPTMARKT) }
        assertFalse("a Konrad station is not on Tink's map", showsStation(activity, HAUPTBAHNHOF))
    }

    /** A reservation that cannot reach the service is told, and the bike can be reserved again. */
    @Test
    fun reservationWithoutConnectionIsToldAndCanBeTriedAgain() {
        val activity = map()
        MapTap.infoWindow(activity.findViewById(R.id.map), R.id.title)!!.performClick()
        val detail = AppTest.nextActivity() as OneWidgetBikeRentingStationDetailActivity
        // The booking view is taken while the backend is up; withBackendDown keeps the service
        // unreachable only during the block, in which the click fails and the booking becomes
        // enabled again.
        val booking = row(list(detail, 4), 0).findViewById<View>(R.id.booking_layout)
        AppTest.withBackendDown {
            booking.performClick()
            AppTest.idleUntil("the booking again") { booking.isEnabled }
        }
        // The failure toast is still the latest toast after the block.
        assertEquals(detail.getString(R.string.msg_content_call_failed), ShadowToast.getTextOfLatestToast())
    }

    /** The rentals of the last three months, with code, duration and price. */
    @Test
    fun historyListsTheRentalsOfTheLastThreeMonths() {
        val activity = map()
        // The history icon navigates within the same activity; the stub history holds two rentals,
        // the first shown with its unlock code, duration and price.
        activity.findViewById<View>(R.id.history_image).performClick()
        assertEquals(R.id.historyFragment, destination(activity))
        val list = list(activity, 2)
        assertEquals("2011", text(row(list, 0), R.id.bike_number))
        assertEquals("Entsperrcode: 4711", text(row(list, 0), R.id.bike_release))
        assertEquals("Dauer: 1.5 Stunden", text(row(list, 0), R.id.duration_text))
        assertEquals("1,50 €", text(row(list, 0), R.id.price))
        assertEquals("3021", text(row(list, 1), R.id.bike_number))
    }

    /** The profile opens the service's pages; log-out ends the session, so the next visit asks to log in. */
    @Test
    fun profileOpensThePagesAndLogsOut() {
        val activity = map()
        activity.findViewById<View>(R.id.profile_image).performClick()
        assertEquals(R.id.profileFragment, destination(activity))
        AppTest.idleUntil("the profile") { activity.findViewById<View>(R.id.personal_data) != null }
        // Personal data opens a web view activity that loads the service's account page.
        activity.findViewById<View>(R.id.personal_data).performClick()
        val page = AppTest.nextActivity() as OneWidgetBikeRentingWebViewActivity
        assertEquals("https://bike-rental.example/Account/1.%20Kundendaten",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // Log-out finishes the main activity.
        activity.findViewById<View>(R.id.logout_button).performClick()
        AppTest.idleUntil("the log-out") { activity.isFinishing }

        // the stored session is refused now: the map gives way to the log-in
        val again = AppTest.tapTile(AppTest.start(), "one_widget_bike_renting") as BikeRentingMainActivity
        AppTest.idleUntil("the log-in") { destination(again) == R.id.loginFragment }
    }

    private companion object {
        /**
         * The same coordinates are used both to tap the map and to check which service's stations
         * are shown.
         */
        val HAUPTBAHNHOF = LatLng(49.7566, 6.6509)
        val HAUPTMARKT = LatLng(49.7562, 6.6412)
    }
}
