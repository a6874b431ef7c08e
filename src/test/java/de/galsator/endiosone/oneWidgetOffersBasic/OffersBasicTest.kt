package de.galsator.endiosone.oneWidgetOffersBasic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.WidgetScreen.texts
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffersBasic.screens.activities.OffersDetailActivityBasic
import com.google.android.material.snackbar.SnackbarContentLayout
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class OffersBasicTest {

    /** The gallery tile shows the offers valid today, not the expired one. */
    @Test
    fun tileShowsCurrentOffers() {
        val tile = WidgetScreen.tile(AppTest.start(), "one_widget_offers")
        AppTest.idleUntil("the offers on the tile") { "Frühstück im Café am Markt" in texts(tile) }
        assertEquals(2, WidgetScreen.find<RecyclerView>(tile)!!.adapter!!.itemCount)
    }

    /** The list puts featured offers first; unchecking a category in the filter leaves its offers out. */
    @Test
    fun listShowsFeaturedFirstAndFiltersByCategory() {
        val overview = AppTest.tapTile(AppTest.start(), "one_widget_offers")
        val list = overview.findViewById<RecyclerView>(R.id.recyclerView)
        AppTest.idleUntil("the offers") { names(list) == listOf("Kinoabend", "Frühstück im Café am Markt") }

        shadowOf(overview).clickMenuItem(R.id.filterButton)
        val sheet = overview.findViewById<View>(R.id.bottomFilterSheet)
        AppTest.idleUntil("the filter") { "Freizeit" in texts(sheet) }
        WidgetScreen.tick(sheet, "Freizeit")
        sheet.findViewById<View>(R.id.one_bottom_filter_sheet_close_button).performClick()
        AppTest.idleUntil("the offers of the other category") { names(list) == listOf("Frühstück im Café am Markt") }
    }

    /** The map shows the offers that have a place. */
    @Test
    fun mapShowsOffers() {
        val overview = AppTest.tapTile(AppTest.start(), "one_widget_offers")
        AppTest.idleUntil("the offers") { names(overview.findViewById(R.id.recyclerView)).size == 2 }
        shadowOf(overview).clickMenuItem(R.id.offersMapFragment)
        AppTest.idleUntil("the offers on the map") { WidgetScreen.markedItems(overview, R.id.mapView).size == 2 }
    }

    /** An offer of the list opens its detail with its saving and dates. */
    @Test
    fun offerOpensItsDetail() {
        assertTrue("Tipp" in texts(firstDetail()))
    }

    /** An offer whose place has no coordinates still offers a call from its detail. */
    @Test
    fun offerWithoutCoordinatesOffersACall() {
        val data = Files.createTempDirectory("offers").toFile()
        File("stubs/backend/data").copyRecursively(data)
        File(data, "contenthub.vendor.example/graphql/Offers.json").run { writeText(readText().replace("\"latitude\": 49.753", "\"latitude\": null")) }
        AppTest.withBackendData(data) {
            assertEquals(listOf("Anrufen"), texts(firstDetail()).filter { it == "Anrufen" || it == "Route" })
        }
    }

    /** Without a connection the overview says why in a snackbar, and shows no offers. */
    @Test
    fun listWithoutConnectionSaysWhy() {
        val main = AppTest.start()
        AppTest.withBackendDown {
            val overview = AppTest.tapTile(main, "one_widget_offers")
            AppTest.idleUntil("the message") { WidgetScreen.find<SnackbarContentLayout>(overview.window.decorView) != null }
            assertEquals(0, names(overview.findViewById(R.id.recyclerView)).size)
        }
    }

    /** The detail of the first offer of the list (Kinoabend), once it shows. */
    private fun firstDetail(): View {
        val overview = AppTest.tapTile(AppTest.start(), "one_widget_offers")
        val list = overview.findViewById<RecyclerView>(R.id.recyclerView)
        AppTest.idleUntil("the offers") { names(list).size == 2 }
        WidgetScreen.row(list, 0).performClick()
        val screen = (AppTest.nextActivity() as OffersDetailActivityBasic).window.decorView
        AppTest.idleUntil("the detail") { "Eintritt zum halben Preis" in texts(screen) }
        return screen
    }

    private fun names(list: RecyclerView) = WidgetScreen.items(list).map { (it as OfferItem).name }
}
