/*
 * Checks the parking widget under Robolectric against the car parks in the stub backend: the free
 * spaces on its tile, the overview list with its pull-to-refresh, the map markers, a car park's
 * detail and the error shown without a connection. Each test starts the app through AppTest, opens
 * the widget's overview by tapping its tile, and polls with AppTest.idleUntil until the loaded
 * data is on screen.
 */
package de.galsator.endiosone.oneWidgetParking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.WidgetScreen.texts
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.ui.details.activity.ParkingDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParkingTest {

    /** The list tile shows each car park's free spaces, " - " without live data. */
    @Test
    fun tileShowsFreeSpaces() {
        val tile = WidgetScreen.tile(AppTest.start(), "one_widget_parking")
        AppTest.idleUntil("the car parks on the tile") { "Parkhaus Hauptmarkt" in texts(tile) }
        // drop(3) skips the tile's first three texts. Each car park then gives its name and its
        // free spaces, and the one without live data shows " - ".
        assertEquals(listOf("Parkhaus Hauptmarkt", "180", "Parkhaus Viehmarkt", "45", "Parkplatz Moselufer", " - "), texts(tile).drop(3))
    }

    /** The tile opens the car parks with their free spaces; pulling the list down loads them anew. */
    @Test
    fun overviewListsCarParksAndRefreshes() {
        val overview = AppTest.tapTile(AppTest.start(), "one_widget_parking")
        val list = overview.findViewById<RecyclerView>(R.id.recyclerView)
        // The overview lists four car parks, one more than the tile shows.
        AppTest.idleUntil("the car parks") { list.adapter?.itemCount == 4 }
        // Empty texts are dropped, so the comparison does not depend on text views that happen to
        // be empty in the row.
        assertEquals(listOf("Parkhaus Hauptmarkt", "06:00 - 24:00", "geöffnet", "Hauptmarkt 20, 54290 Trier", "170", "6", "4"),
            texts(list.getChildAt(0)).filter { it.isNotEmpty() })
        assertTrue("45 freie Plätze" in texts(list.getChildAt(1)))

        // the pull's end: the layout hands it to its listener once its spinner has come down
        val swipe = overview.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
        // The layout keeps its refresh listener in the private field mListener, read here by
        // reflection. Calling onRefresh directly does what the end of a pull would do, with no
        // touch gesture to simulate.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // onRefresh alone does not make the layout refresh, so this shows that the app's listener
        // switched the spinner on.
        assertTrue(swipe.isRefreshing)
        // The refresh has finished once the spinner is off again and all four car parks are
        // listed.
        AppTest.idleUntil("the refreshed car parks") { !swipe.isRefreshing && list.adapter?.itemCount == 4 }
    }

    /** The map shows a marker for each car park. */
    @Test
    fun mapShowsCarParks() {
        val overview = AppTest.tapTile(AppTest.start(), "one_widget_parking")
        shadowOf(overview).clickMenuItem(R.id.parkingMapFragment)
        // one marker a car park, near ones together in a cluster marker
        AppTest.idleUntil("the car parks on the map") {
            // Items are sorted by name, so the check holds whatever order the clusters report them
            // in.
            WidgetScreen.markedItems(overview, R.id.mapView).map { (it as ParkingSpot).name }.sorted() ==
                listOf("Parkhaus Basilika", "Parkhaus Hauptmarkt", "Parkhaus Viehmarkt", "Parkplatz Moselufer")
        }
    }

    /** A car park opens its detail with occupancy, opening hours and tariffs. */
    @Test
    fun carParkOpensItsDetail() {
        val overview = AppTest.tapTile(AppTest.start(), "one_widget_parking")
        val list = overview.findViewById<RecyclerView>(R.id.recyclerView)
        AppTest.idleUntil("the car parks") { list.adapter?.itemCount == 4 }
        // Row 0 is Parkhaus Hauptmarkt, the car park whose detail is checked below.
        list.getChildAt(0).performClick()
        val detail = AppTest.nextActivity() as ParkingDetailsActivity
        val screen = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        // Waits for the tariff section, which comes last, before checking the occupancy, opening
        // hours and tariffs together.
        AppTest.idleUntil("the detail") { "Tagestarif" in texts(screen) }
        assertTrue(texts(screen).containsAll(listOf("Parkhaus Hauptmarkt", "170", "Montag", "1,50 €", "Kinoticket")))
    }

    /** Without a connection the list shows its error text. */
    @Test
    fun overviewWithoutConnectionShowsTheError() {
        // The app starts with the backend up, so only the overview's own load fails.
        val main = AppTest.start()
        AppTest.withBackendDown {
            val overview = AppTest.tapTile(main, "one_widget_parking")
            AppTest.idleUntil("the error") { overview.findViewById<View>(R.id.errorMessageTextView).isShown }
        }
    }
}
