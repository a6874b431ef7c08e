package de.galsator.endiosone.oneWidgetOffersLarge

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.WidgetScreen.texts
import de.galsator.endiosone.foundation.auth.ui.AuthActivity
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersClusterItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.OffersDetailActivityLarge
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption.OneWidgetOffersRedemptionActivityAlphanumerical
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption.OneWidgetOffersRedemptionActivityCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class OffersLargeTest {
    private val type = "one_widget_offer_world"
    private val OFFERS = listOf("Gratis Kaffee", "Stadtführung", "Museumsticket", "Kundenkarte")

    /** The carousel tile shows the offers of its own widget. */
    @Test
    fun tileShowsItsOffers() {
        val tile = WidgetScreen.tile(AppTest.start(), type)
        AppTest.idleUntil("the offers on the tile") { WidgetScreen.find<RecyclerView>(tile)?.adapter?.itemCount == 4 }
        AppTest.idleUntil("an offer shown") { texts(tile).any { it in OFFERS } }
    }

    /** Featured first, then by popularity as chosen; availability from the offers service; a favourite alone. */
    @Test
    fun listSortsShowsAvailabilityAndFavourites() {
        val overview = AppTest.tapTile(AppTest.start(), type)
        val list = overview.findViewById<RecyclerView>(R.id.recyclerView)
        AppTest.idleUntil("the checked offers") { names(list) == listOf("Stadtführung", "Gratis Kaffee", "Museumsticket", "Kundenkarte") }
        AppTest.idleUntil("what is left") { "Noch 3 verfügbar" in texts(WidgetScreen.row(list, 2)) }

        filter(overview, "Nach Beliebtheit")
        AppTest.idleUntil("the popular ones first") { names(list) == listOf("Stadtführung", "Kundenkarte", "Museumsticket", "Gratis Kaffee") }

        WidgetScreen.row(list, 2).findViewById<View>(R.id.one_view_list_item_large_button).performClick()
        filter(overview, "Nur Favoriten")
        AppTest.idleUntil("the favourite alone") { names(list) == listOf("Museumsticket") }
    }

    /** The "almost gone" badge shows on the offers almost gone alone, also on a card that showed another offer before. */
    @Test
    fun badgeOnlyOnOffersAlmostGone() {
        val overview = AppTest.tapTile(AppTest.start(), type)
        val list = overview.findViewById<RecyclerView>(R.id.recyclerView)
        AppTest.idleUntil("the checked offers") { names(list) == listOf("Stadtführung", "Gratis Kaffee", "Museumsticket", "Kundenkarte") }
        assertTrue(badged(WidgetScreen.row(list, 2)))
        WidgetScreen.row(list, 0).findViewById<View>(R.id.one_view_list_item_large_button).performClick()
        filter(overview, "Nur Favoriten")
        AppTest.idleUntil("the favourite alone") { names(list) == listOf("Stadtführung") && list.findViewHolderForAdapterPosition(0) != null }
        assertFalse(badged(list.findViewHolderForAdapterPosition(0)!!.itemView))
    }

    /** The map shows the offers with a place. */
    @Test
    fun mapShowsOffers() {
        val overview = AppTest.tapTile(AppTest.start(), type)
        AppTest.idleUntil("the offers") { names(overview.findViewById(R.id.recyclerView)).size == 4 }
        shadowOf(overview).clickMenuItem(R.id.offersMapFragment)
        AppTest.idleUntil("the offers on the map") { WidgetScreen.markedItems(overview, R.id.mapView).size == 4 }
        assertTrue(WidgetScreen.markedItems(overview, R.id.mapView).all { it is OneWidgetOffersClusterItem })
    }

    /** Signed in, an offer opens its detail with what is left of it. */
    @Test
    fun offerOpensItsDetail() {
        val detail = openDetail(signIn = true, name = "Museumsticket")
        AppTest.idleUntil("the availability") { "Noch 3 verfügbar" in texts(detail.window.decorView) }
    }

    /** Once the list is sorted again, a row opens the offer it shows (the row moved without being bound again). */
    @Test
    fun rowOpensItsOfferAfterSorting() {
        val overview = AppTest.tapTile(AppTest.start(), type)
        val list = overview.findViewById<RecyclerView>(R.id.recyclerView)
        AppTest.idleUntil("the checked offers") { names(list) == listOf("Stadtführung", "Gratis Kaffee", "Museumsticket", "Kundenkarte") }
        WidgetScreen.row(list, 3)
        filter(overview, "Nach Beliebtheit")
        AppTest.idleUntil("the popular ones first") { names(list) == listOf("Stadtführung", "Kundenkarte", "Museumsticket", "Gratis Kaffee") && list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue("Kundenkarte" in texts(row))
        row.performClick()
        assertTrue("Kundenkarte" in texts(AppTest.nextActivity()!!.window.decorView))
    }

    /** Signed out, the detail asks for sign-in once and closes when the user comes back without. */
    @Test
    fun detailSignedOutAsksForSignInThenCloses() {
        val detail = openDetail("Museumsticket")
        assertEquals(AuthActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
        AppTest.leaveAndComeBack(detail)
        assertTrue(detail.isFinishing)
    }

    /** A code offer, once the redemption is confirmed, is redeemed for the signed-in user and shows its code with the time it is valid for, counting down. */
    @Test
    fun redeemShowsTheCode() {
        val before = redeemed(201)
        redeem("Gratis Kaffee")
        val redemption = AppTest.open(AppTest.started("the redemption")) as OneWidgetOffersRedemptionActivityAlphanumerical
        assertTrue(texts(redemption.window.decorView).containsAll(listOf("KAFFEE-2024", "15:00")))
        AppTest.idleUntil("the redemption") { "Angebot eingelöst" in Screen.dialogTexts() }
        assertEquals(before + 1, redeemed(201))
        AppTest.idleUntil("the countdown") { "14:59" in texts(redemption.window.decorView) }
    }

    /** The code offer's screen made anew (the device turned) does not redeem the offer again. */
    @Test
    fun redeemOnceWhenTheScreenIsMadeAnew() {
        val before = redeemed(201)
        redeem("Gratis Kaffee")
        val redemption = Robolectric.buildActivity(OneWidgetOffersRedemptionActivityAlphanumerical::class.java, AppTest.started("the redemption")).setup()
        AppTest.idleUntil("the redemption") { redeemed(201) == before + 1 }
        redemption.recreate()
        val end = System.currentTimeMillis() + 3000
        AppTest.idleUntil("a while") { System.currentTimeMillis() > end }
        redemption.pause().stop().destroy()
        assertEquals(before + 1, redeemed(201))
    }

    /** A card offer shows the signed-in user's card and is redeemed for them. */
    @Test
    fun redeemShowsTheCard() = withOffers("\"redemptionsLeft\": 0" to "\"redemptionsLeft\": 5") {
        val before = redeemed(204)
        redeem("Kundenkarte")
        val card = AppTest.open(AppTest.started("the redemption")) as OneWidgetOffersRedemptionActivityCard
        AppTest.idleUntil("the redemption") { "Angebot eingelöst" in Screen.dialogTexts() }
        assertEquals(before + 1, redeemed(204))
        assertTrue("Erika\nMustermann" in texts(card.window.decorView))
    }

    /** A web offer is redeemed for the signed-in user and, once the success is confirmed, opens its page. */
    @Test
    fun redeemOpensTheWebPage() = withOffers("\"QR_SCAN\"" to "\"WEB\", \"redemptionUrl\": \"https://offers.example/tour\"") {
        val before = redeemed(202)
        redeem("Stadtführung")
        AppTest.idleUntil("the redemption") { "Angebot eingelöst" in Screen.dialogTexts() }
        assertEquals(before + 1, redeemed(202))
        Screen.dialogTap("OK")
        assertEquals("https://offers.example/tour", AppTest.nextIntent()!!.dataString)
    }

    /** An offer with none left has no redemption button. */
    @Test
    fun soldOutOfferCannotBeRedeemed() {
        val detail = openDetail(signIn = true, name = "Kundenkarte")
        AppTest.idleUntil("the availability") { "Noch 0 verfügbar" in texts(detail.window.decorView) }
        assertFalse(detail.findViewById<View>(R.id.redemptionButton).isShown)
    }

    private fun openDetail(name: String, signIn: Boolean = false): Activity {
        val main = AppTest.start()
        if (signIn) AppTest.signIn()
        val overview = AppTest.tapTile(main, type)
        val list = overview.findViewById<RecyclerView>(R.id.recyclerView)
        AppTest.idleUntil("the offers") { name in names(list) }
        WidgetScreen.row(list, names(list).indexOf(name)).performClick()
        return AppTest.nextActivity() as OffersDetailActivityLarge
    }

    /** Signed in, redeems the offer [name] from its detail (the redemption confirmed). */
    private fun redeem(name: String) {
        val detail = openDetail(signIn = true, name = name)
        val button = detail.findViewById<View>(R.id.redemptionButton)
        AppTest.idleUntil("the redemption button") { button.isShown && button.hasOnClickListeners() }
        button.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** How many redemptions of offer [id] for the test user (userId 1) stubs/backend has kept. */
    private fun redeemed(id: Int) = runCatching { JsonParser.parseString(URL("https://api.vendor.example/v1/connect/redemptions").readText()).asJsonArray }
        .getOrDefault(JsonArray()).count { it.asJsonObject["offerId"].asInt == id && it.asJsonObject["userId"].asInt == 1 }

    /** Runs [block] while stubs/backend serves the offers with [change] (text, its replacement) made to them. */
    private fun <T> withOffers(change: Pair<String, String>, block: () -> T): T {
        val data = Files.createTempDirectory("offers").toFile()
        File("stubs/backend/data").copyRecursively(data)
        File(data, "contenthub.vendor.example/graphql/Offers.json").run { writeText(readText().replace(change.first, change.second)) }
        return AppTest.withBackendData(data, block)
    }

    private fun badged(row: View) = row.findViewById<View>(R.id.one_view_list_item_large_badge_alert).isShown

    /** Ticks [choice] in the filter sheet and closes it. */
    private fun filter(overview: Activity, choice: String) {
        shadowOf(overview).clickMenuItem(R.id.filterButton)
        val sheet = overview.findViewById<View>(R.id.bottomFilterSheet)
        AppTest.idleUntil("the filter") { choice in texts(sheet) }
        WidgetScreen.tick(sheet, choice)
        sheet.findViewById<View>(R.id.one_bottom_filter_sheet_close_button).performClick()
    }

    private fun names(list: RecyclerView) = WidgetScreen.items(list).map { (it as OfferItem).name }
}
