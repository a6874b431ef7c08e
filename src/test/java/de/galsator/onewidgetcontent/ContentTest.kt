/*
 * Tests the content widget's browsing. open starts the app and taps the tile, list waits for the
 * list on screen, and views walks the view tree to reach lists and maps that carry no text to tap.
 * Some tests copy the stub data into a temporary directory, edit one JSON file and run under
 * withBackendData, so categories or paging differ for that test only. The map test reaches
 * GoogleMap's markers and info-window click through reflection.
 */
package de.galsator.onewidgetcontent

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** The Content widget from its tile: categories, a category's items page by page, their map and detail page. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {

    /**
     * Taps the tile on the page the app starts on, with no page turned first.
     */
    private fun open(): Activity = AppTest.tapTile(AppTest.start(), "one_widget_content")

    /**
     * Waits until a shown list has items, then returns the last such list in tree order.
     */
    private fun list(screen: Activity): RecyclerView {
        var shown: RecyclerView? = null
        AppTest.idleUntil("a list is shown") {
            // The elvis binds before the comparison, so a list without an adapter counts as zero
            // items and is skipped.
            shown = views(screen.window.decorView, RecyclerView::class.java).lastOrNull { it.isShown && it.adapter?.itemCount ?: 0 > 0 }
            shown != null
        }
        return shown!!
    }

    /** Categories in German order, sub-categories, then the items of a category. */
    @Test
    fun categoriesLeadThroughSubCategoriesToTheirItems() {
        val screen = open()
        Screen.waitFor(screen, "Freizeit")
        // Keeping only the two names preserves their on-screen order, which must sort Ä as A,
        // before F.
        assertEquals(listOf("Ämter", "Freizeit"), Screen.texts(screen).filter { it == "Ämter" || it == "Freizeit" })
        Screen.tap(screen, "Freizeit")
        Screen.tap(screen, "Museen")
        Screen.waitFor(screen, "Rheinisches Landesmuseum")
        assertTrue("Stadtmuseum Simeonstift" in Screen.texts(screen))
    }

    @Test
    fun aSingleCategoryOpensItsItemsStraightAway() {
        val data = Files.createTempDirectory("backend").toFile()
        File("stubs/backend/data").copyRecursively(data)
        val categories = File(data, "contenthub.vendor.example/graphql/ContentCategories.json")
        // Moves the leisure category from widget 128 to widget 0, leaving the widget one category,
        // whose items must show without a category tap.
        categories.writeText(categories.readText().replace(""""widgetId": 128, "name": "Freizeit"""", """"widgetId": 0, "name": "Freizeit""""))
        AppTest.withBackendData(data) {
            val screen = open()
            Screen.waitFor(screen, "Bürgeramt Stelle 01")
        }
    }

    /** Twenty items a page; the next page comes when the list is scrolled to its end. */
    @Test
    fun itemsComePageByPage() {
        val screen = open()
        Screen.tap(screen, "Ämter")
        val items = list(screen)
        // The first page holds twenty items; scrolling to the last of them loads the next,
        // bringing the total to 25.
        assertEquals(20, items.adapter!!.itemCount)
        items.scrollToPosition(19)
        AppTest.idleUntil("the second page") { items.adapter!!.itemCount == 25 }
    }

    /** A page that failed to load holds back none of the pages after it. */
    @Test
    fun aPageAfterAFailedOneStillComes() {
        val data = Screen.dataWithout("none")
        val informations = File(data, "contenthub.vendor.example/graphql/Informations.json")
        // Copies every line of category 502, with ids starting 7 changed to start with 9 so they
        // don't clash with the originals, and puts the copies at the head of the array; trimEnd
        // and the added comma keep each copy a valid element, and the category gets enough items
        // for a third page.
        val offices = informations.readLines().filter { "\"categoryId\": 502" in it }
            .joinToString("") { it.trimEnd(',').replace("{\"id\": 7", "{\"id\": 9") + ",\n" }
        informations.writeText(informations.readText().replaceFirst("[\n", "[\n$offices"))
        AppTest.withBackendData(data) {
            val screen = open()
            Screen.tap(screen, "Ämter")
            val items = list(screen)
            // The second page is requested while the backend is down, so it fails and the
            // no-connection dialog shows.
            AppTest.withBackendDown {
                items.scrollToPosition(19)
                AppTest.idleUntil("the no-connection dialog") { Screen.dialogTexts().isNotEmpty() }
            }
            // Scrolling back up and down again requests loading once more with the backend up; the
            // count must then reach 30.
            items.scrollToPosition(0)
            AppTest.idleUntil { true }
            items.scrollToPosition(19)
            AppTest.idleUntil("the third page") { items.adapter!!.itemCount == 30 }
        }
    }

    /** The items on the map; an info window opens the item's detail page. */
    @Test
    fun mapShowsTheItemsAndOpensTheirDetailPage() {
        val screen = open()
        Screen.tap(screen, "Freizeit")
        Screen.tap(screen, "Museen")
        Screen.waitFor(screen, "Rheinisches Landesmuseum")
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        AppTest.idleUntil("the map action") { toolbar.menu.findItem(R.id.action_map) != null }
        toolbar.menu.performIdentifierAction(R.id.action_map, 0)
        // map is assigned in the getMapAsync callback, so it is used only after the following
        // idleUntil has let that callback run; both museums must have a marker.
        lateinit var map: GoogleMap
        AppTest.idleUntil("the map") {
            views(screen.window.decorView, MapView::class.java).any { it.isShown }
        }
        views(screen.window.decorView, MapView::class.java).first { it.isShown }.getMapAsync { map = it }
        AppTest.idleUntil { markers(map).size == 2 }
        assertEquals(setOf("Rheinisches Landesmuseum", "Stadtmuseum Simeonstift"), markers(map).map { it.title }.toSet())

        // clickInfoWindow is not public, so it is made accessible and invoked with the marker,
        // acting as a tap on its info window; the detail activity must start with the item's name
        // and street in OneDetailService's shared model.
        val click = GoogleMap::class.java.getDeclaredMethod("clickInfoWindow", Marker::class.java).apply { isAccessible = true }
        click.invoke(map, markers(map).first { it.title == "Stadtmuseum Simeonstift" })
        assertEquals(OneDetailActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
        assertEquals("Stadtmuseum Simeonstift", OneDetailService.detailModel.headerModel!!.name)
        assertEquals("Simeonstraße 60", OneDetailService.detailModel.mapModel!!.street)
    }

    /**
     * Depth-first, the view itself before its children, collecting every view of type; only
     * ViewGroups are descended into.
     */
    private fun <T : View> views(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it), type) } } ?: emptyList())

    /**
     * Calls the map's non-public markers method; the unchecked cast treats its result as a list of
     * markers.
     */
    @Suppress("UNCHECKED_CAST")
    private fun markers(map: GoogleMap): List<Marker> =
        GoogleMap::class.java.getDeclaredMethod("markers").apply { isAccessible = true }.invoke(map) as List<Marker>

    @Test
    fun withoutConnectionTheNoConnectionDialogShows() {
        val main = AppTest.start()
        // The tile is tapped with the backend down, so the first load fails and a dialog must
        // show.
        AppTest.withBackendDown {
            AppTest.tapTile(main, "one_widget_content")
            AppTest.idleUntil("the no-connection dialog") { Screen.dialogTexts().isNotEmpty() }
        }
    }
}
