package de.galsator.endiosone.oneWidgetOffersLarge

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.WidgetScreen.texts
import de.galsator.endiosone.foundation.auth.ui.AuthActivity
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersClusterItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.OffersDetailActivityLarge
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption.OneWidgetOffersRedemptionActivityAlphanumerical
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OffersLargeTest {
    private val type = "one_widget_offer_world"
    private val OFFERS = listOf("Gratis Kaffee", "Stadtführung", "Museumsticket", "Kundenkarte")

    /** W2-OffersLarge-1: the carousel tile shows the offers of its own widget. */
    @Test
    fun tileShowsItsOffers() {
        val tile = WidgetScreen.tile(AppTest.start(), type)
        AppTest.idleUntil("the offers on the tile") { WidgetScreen.find<RecyclerView>(tile)?.adapter?.itemCount == 4 }
        AppTest.idleUntil("an offer shown") { texts(tile).any { it in OFFERS } }
    }

    /** W2-OffersLarge-2: featured first, then by popularity as chosen; availability from the offers service; a favourite alone. */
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

    /** W2-OffersLarge-3: the map shows the offers with a place. */
    @Test
    fun mapShowsOffers() {
        val overview = AppTest.tapTile(AppTest.start(), type)
        AppTest.idleUntil("the offers") { names(overview.findViewById(R.id.recyclerView)).size == 4 }
        shadowOf(overview).clickMenuItem(R.id.offersMapFragment)
        AppTest.idleUntil("the offers on the map") { WidgetScreen.markedItems(overview, R.id.mapView).size == 4 }
        assertTrue(WidgetScreen.markedItems(overview, R.id.mapView).all { it is OneWidgetOffersClusterItem })
    }

    /** W2-OffersLarge-4: signed in, an offer opens its detail with what is left of it. */
    @Test
    fun offerOpensItsDetail() {
        val detail = openDetail(signIn = true, name = "Museumsticket")
        AppTest.idleUntil("the availability") { "Noch 3 verfügbar" in texts(detail.window.decorView) }
    }

    /** Signed out, the detail asks for sign-in once and closes when the user comes back without. */
    @Test
    fun detailSignedOutAsksForSignInThenCloses() {
        val detail = openDetail("Museumsticket")
        assertEquals(AuthActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
        comeBack(detail)
        assertTrue(detail.isFinishing)
    }

    /** W2-OffersLarge-5: a code offer, once the redemption is confirmed, shows its code with the time it is valid for. */
    @Test
    fun redeemShowsTheCode() {
        val detail = openDetail(signIn = true, name = "Gratis Kaffee")
        AppTest.idleUntil("the availability") { "Noch 50 verfügbar" in texts(detail.window.decorView) }
        detail.findViewById<View>(R.id.redemptionButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var started: android.content.Intent? = null
        AppTest.idleUntil("the redemption screen") { AppTest.nextIntent()?.also { started = it } != null }
        val redemption = AppTest.open(started!!) as OneWidgetOffersRedemptionActivityAlphanumerical
        assertTrue(texts(redemption.window.decorView).containsAll(listOf("KAFFEE-2024", "15:00")))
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

    /** Ticks [choice] in the filter sheet and closes it. */
    private fun filter(overview: Activity, choice: String) {
        shadowOf(overview).clickMenuItem(R.id.filterButton)
        val sheet = overview.findViewById<View>(R.id.bottomFilterSheet)
        AppTest.idleUntil("the filter") { choice in texts(sheet) }
        WidgetScreen.tick(sheet, choice)
        sheet.findViewById<View>(R.id.one_bottom_filter_sheet_close_button).performClick()
    }

    /** The user leaves [activity] and comes back to it. */
    private fun comeBack(activity: Activity) = InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(activity)
        callActivityOnResume(activity)
    }

    private fun names(list: RecyclerView) = WidgetScreen.items(list).map { (it as OfferItem).name }
}
