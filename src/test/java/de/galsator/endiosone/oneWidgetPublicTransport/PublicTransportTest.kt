/*
 * Robolectric tests drive the public transport screens, opened from the app's tile, with the
 * device placed near the Hauptmarkt before each test. Each test starts with open(), then navigates
 * by clicking views and menu items and checks the navigation controller's current destination id.
 * Lists are read through rows(), which polls until the shown recyclerView holds items matching a
 * count rule and has laid out children. search() chains the field, the autocomplete screen, the
 * stop list and the chosen text. Some tests replace the backend data or take the backend down for
 * the length of a block.
 */
package de.galsator.endiosone.oneWidgetPublicTransport

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.MapTap
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.activities.PublicTransportMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Stations near me, departures, stop search, connections, their legs, favourites, settings, news, prices. */
@RunWith(RobolectricTestRunner::class)
class PublicTransportTest {

    /** The user stands near the Hauptmarkt and lets the app know where. */
    @Before
    fun location() = AppTest.locatedAt(49.7555, 6.6420)

    private fun open(): PublicTransportMainActivity {
        val main = AppTest.start()
        // The cast throws if the tile starts a different activity, so the test fails at once
        // rather than later.
        val activity = AppTest.tapTile(main, "one_widget_public_transport") as PublicTransportMainActivity
        // the fields take taps once the server's supported point types are known
        AppTest.idleUntil("the search fields") { activity.findViewById<View>(R.id.destinationTextView)?.hasOnClickListeners() == true }
        return activity
    }

    /**
     * This is null when the controller has no current destination, so comparing it with an id
     * fails the assertion instead of throwing.
     */
    private fun destination(activity: PublicTransportMainActivity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    /**
     * This is null if the view is absent from the current screen, which lets the polling lambdas
     * compare it without a null check.
     */
    private fun text(activity: PublicTransportMainActivity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /** The view [id] of the screen shown, once it shows. */
    private fun <T : View> shown(activity: PublicTransportMainActivity, id: Int): T {
        AppTest.idleUntil("view $id") { activity.findViewById<View>(id)?.isShown == true }
        return activity.findViewById(id)
    }

    /**
     * The end icon's id comes from the Material library and repeats in every text input layout.
     * Looking it up inside [layout] therefore clicks that field's icon and not another's.
     */
    private fun endIcon(activity: PublicTransportMainActivity, layout: Int) =
        activity.findViewById<View>(layout).findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()

    /**
     * [count] gets the adapter's item count. The default accepts any non-empty list, while exact
     * rules such as { it == 2 } wait for a list that is complete. Only attached children are
     * returned, which can be fewer than itemCount.
     */
    private fun rows(activity: PublicTransportMainActivity, what: String, count: (Int) -> Boolean = { it > 0 }): List<View> {
        // This is set as a side effect of the lookup in the polling lambda. The && stops before
        // list.childCount until a list was found, so it is never read while unset.
        lateinit var list: RecyclerView
        AppTest.idleUntil(what) {
            activity.findViewById<RecyclerView>(R.id.recyclerView)?.also { list = it }?.takeIf { it.isShown }?.adapter?.itemCount?.let(count) == true && list.childCount > 0
        }
        // Children come in layout order, so index 0 is the topmost attached row.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * If the row has no view with [id], the platform-typed result is null and reading its text
     * throws.
     */
    private fun texts(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Picks [name] from the stop search that the field [field] opens, by typing [typed]. */
    private fun search(activity: PublicTransportMainActivity, field: Int, typed: String, name: String) {
        activity.findViewById<View>(field).performClick()
        // This is checked right after the click, so the navigation must happen during the click
        // itself.
        assertEquals(R.id.public_transport_autocomplete, destination(activity))
        shown<EditText>(activity, R.id.addressEditText).setText(typed)
        // the field may come with a stop already, whose matches show until those of [typed] come
        val stop = { rows(activity, "the stops of $typed").firstOrNull { texts(it, R.id.addressTextView) == name } }
        // stop() looks the rows up again on each poll, and once more when clicked. New results can
        // replace the rows, so a view found earlier may already be detached.
        AppTest.idleUntil("$name among the stops of $typed") { stop() != null }
        stop()!!.performClick()
        // This waits until the screen behind shows [name] in the field, which proves the choice
        // came back.
        AppTest.idleUntil("$name chosen") { text(activity, field) == name }
    }

    /** The stations around the user on the map; a station's departures. */
    @Test
    fun stationNearMeShowsItsDepartures() {
        val activity = open()
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        // MARKT lies a little off the device's location (49.7555, 6.6420), so the tap hits the
        // station marker and not the user's position.
        MapTap.tapUntilInfo(mapView, MARKT, R.id.titleView, "Hauptmarkt")
        assertTrue(activity.findViewById<View>(R.id.originButton).isShown)
        MapTap.infoWindow(mapView, R.id.titleView)!!.performClick()
        assertEquals(R.id.public_transport_station, destination(activity))
        assertEquals("Hauptmarkt", shown<TextView>(activity, R.id.addressTextView).text.toString())
        // The list goes into the message so that a failure shows every departure line read.
        val lines = rows(activity, "the departures").map { texts(it, R.id.descriptionTextView) }
        assertTrue(lines.toString(), lines.all { it.contains("Bus 1") || it.contains("Bus 2") })
    }

    /**
     * Stops searched, the connections found, a leg's walk on the map, the trip kept as favourite; a second one, both
     * unmarked on the favourites and marked again, the last first, keep their order.
     */
    @Test
    fun searchedTripGivesConnectionsWithTheirLegsAndBecomesAFavourite() {
        val activity = open()
        // The origin's end icon is clicked again on each poll until the current location resolves
        // and the field shows it.
        AppTest.idleUntil("the current location") { endIcon(activity, R.id.originLayout); text(activity, R.id.originTextView) == "Aktueller Standort" }
        search(activity, R.id.destinationTextView, "Univ", "Universität")
        // The destination's end icon starts the connection search, so it must come after both
        // fields are filled.
        endIcon(activity, R.id.destinationLayout)
        assertEquals(R.id.public_transport_route, destination(activity))

        val connections = rows(activity, "the connections")
        assertTrue(texts(connections[0], R.id.departureTextView).matches(Regex("\\d\\d:\\d\\d")))
        // The trip is marked as a favourite on the route screen before any connection is opened.
        activity.findViewById<View>(R.id.favoriteButton).performClick()
        connections[0].performClick()
        assertEquals(R.id.public_transport_route_detail, destination(activity))
        val legs = rows(activity, "the legs")
        assertEquals("Universität", texts(legs.last(), R.id.arrivalStationTextView))
        legs.first().performClick() // the walk to the first stop
        AppTest.idleUntil("the walk on the map") { destination(activity) == R.id.public_transport_map_route }

        shadowOf(activity).clickMenuItem(R.id.public_transport_favorites)
        // single() fails unless exactly one favourite exists at this point.
        val favourite = rows(activity, "the favourites").single()
        assertEquals("Universität", texts(favourite, R.id.arrivalTextView))
        favourite.performClick()
        assertEquals(R.id.public_transport_route, destination(activity))
        // Opening a favourite restores the route, and the selected state shows it is still marked.
        assertTrue(activity.findViewById<View>(R.id.favoriteButton).isSelected)

        // This waits for the route screen's field to show again before the second search starts.
        shown<View>(activity, R.id.destinationTextView)
        search(activity, R.id.destinationTextView, "Messe", "Messepark")
        activity.findViewById<View>(R.id.favoriteButton).performClick()
        shadowOf(activity).clickMenuItem(R.id.public_transport_favorites)
        val marks = rows(activity, "two favourites") { it == 2 }.map { it.findViewById<View>(R.id.favoriteButton) }
        // A reference to this list is kept so the later wait can tell when a fresh list has
        // replaced it.
        val favourites = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Trace: row 0 unmarked, row 1 unmarked, row 1 marked again, row 0 marked again. Both end
        // up marked, the second one first.
        listOf(0, 1, 1, 0).forEach { marks[it].performClick() }
        shadowOf(activity).clickMenuItem(R.id.public_transport_favorites)
        // The identity check (!==) waits until reopening the menu has built a new RecyclerView, so
        // stale rows are never read.
        AppTest.idleUntil("the favourites anew") { activity.findViewById<RecyclerView>(R.id.recyclerView) !== favourites }
        assertEquals(listOf("Universität", "Messepark"), rows(activity, "the favourites kept") { it == 2 }.map { texts(it, R.id.arrivalTextView) })
    }

    /**
     * A connection departs with the delay of its first part and arrives with that of its last: from
     * my place, a walk, a bus 2 minutes late, a change, a bus 4 minutes late.
     */
    @Test
    fun connectionsShowTheirOwnDelays() {
        val data = Screen.dataWithout("publicTransportation/lines.json")
        // Bus 1 runs Markt to Thermen in 4 minutes with 2 minutes' delay. Bus 2 leaves Thermen at
        // minute 5 for Messe with 4 minutes' delay. This gives exactly one change.
        File(data, "api.vendor.example/publicTransportation/lines.json").writeText("""[
            {"name": "Bus 1", "type": "Bus", "direction": "Kaiserthermen", "delay": "2", "first": "00:00", "last": "23:50",
             "everyMinutes": 10, "stops": [{"station": "pt:markt", "minute": 0}, {"station": "pt:thermen", "minute": 4}]},
            {"name": "Bus 2", "type": "Bus", "direction": "Messepark", "delay": "4", "first": "00:05", "last": "23:55",
             "everyMinutes": 10, "stops": [{"station": "pt:thermen", "minute": 0}, {"station": "pt:messe", "minute": 7}]}]""")
        AppTest.withBackendData(data) {
            val activity = open()
            AppTest.idleUntil("the current location") { endIcon(activity, R.id.originLayout); text(activity, R.id.originTextView) == "Aktueller Standort" }
            search(activity, R.id.destinationTextView, "Messe", "Messepark")
            endIcon(activity, R.id.destinationLayout)
            for (connection in rows(activity, "the connections")) {
                assertEquals("1 x umsteigen", texts(connection, R.id.transferTextView))
                val times = texts(connection, R.id.departureTextView) + " " + texts(connection, R.id.arrivalTextView)
                // Departure carries no suffix because the first part is a walk. Arrival ends in
                // "+4", the last bus's delay.
                assertTrue(times, times.matches(Regex("\\d\\d:\\d\\d \\d\\d:\\d\\d\\+4")))
            }
        }
    }

    /** A search that finds no stop says so. */
    @Test
    fun searchWithoutStopsSaysSo() {
        val activity = open()
        activity.findViewById<View>(R.id.destinationTextView).performClick()
        shown<EditText>(activity, R.id.addressEditText).setText("Xyz")
        AppTest.idleUntil("the message") {
            // The snackbar is attached to the window, so its text is searched from the decor view
            // rather than from the fragment.
            activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == "Keine Ergebnisse gefunden."
        }
    }

    /** The routing preference kept, the traffic news (the news items only) and ticket prices of the content hub. */
    @Test
    fun menuKeepsPreferencesAndShowsNewsAndPrices() {
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.public_transport_settings)
        shown<RadioButton>(activity, R.id.minimalSwitchesButton).performClick()
        activity.onBackPressed()
        shadowOf(activity).clickMenuItem(R.id.public_transport_settings)
        // Leaving the settings and opening them again shows that the choice was kept, not just
        // drawn.
        assertTrue(shown<RadioButton>(activity, R.id.minimalSwitchesButton).isChecked)
        activity.onBackPressed()

        shadowOf(activity).clickMenuItem(R.id.public_transport_news)
        // Exactly two rows are awaited, so the hub's entries that are not news items must have
        // been filtered out.
        assertEquals("Umleitung Linie 1", texts(rows(activity, "the news") { it == 2 }[0], R.id.titleText))
        activity.onBackPressed()

        shadowOf(activity).clickMenuItem(R.id.public_transport_prices)
        val prices = rows(activity, "the prices") { it == 3 }
        assertEquals("Einzelfahrschein", texts(prices[0], R.id.ticketNameTextView))
        assertEquals("2,60 €", texts(prices[0], R.id.ticketPriceTextView))
    }

    /** Without a connection the traffic news say so. */
    @Test
    fun newsWithoutConnectionSaySo() {
        val activity = open()
        AppTest.withBackendDown {
            shadowOf(activity).clickMenuItem(R.id.public_transport_news)
            shown<View>(activity, R.id.errorMessageTextView)
            // Both the error view and an open dialog are checked while the backend is still down.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    private companion object {
        val MARKT = LatLng(49.7562, 6.6412)
    }
}
