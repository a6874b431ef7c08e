/*
 * Exercises the invoices widget under Robolectric against stubbed backend data. Each test builds
 * its screen from a fresh, signed-in app through mainPage, usually by opening the widget's tile.
 * Loading is asynchronous, so tests wait for a known text or a click listener before they assert
 * or click. The tests cover the gallery tile, the contract overview, recreation of the screen, the
 * full invoice list, help, the menu links and a customer with no contracts.
 */
package de.galsator.endiosone.oneWidgetInvoices

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity as MainPage
import de.galsator.endiosone.oneWidgetInvoices.ui.activities.MainActivity
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.MainConsumptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The signed-in customer's invoices (stubs/backend/data/api.vendor.example/erp/1.json). */
@RunWith(RobolectricTestRunner::class)
class InvoicesTest {

    /**
     * Resets the app and signs in before starting it, so no test depends on state left by another.
     */
    private fun mainPage(): MainPage {
        Screen.freshApp()
        AppTest.signIn()
        return AppTest.start().also { AppTest.page(it, 1) }
    }

    /**
     * Returns only after the contract name shows, so callers act on a loaded overview.
     */
    private fun open(): Activity = AppTest.tapTile(mainPage(), "one_widget_invoices").also { Screen.waitFor(it, "Trier Strom Basis") }

    @Test
    fun galleryTileShowsTheInvoicesOfTheFirstAddressAndOpensTheirPdfs() {
        val main = mainPage()
        // January's annual invoice (sent along) and July's interim one (downloaded)
        Screen.waitFor(main, "Jan 2025\nStrom")
        val item = main.findViewById<View>(R.id.invoices_gallery_item_pdf_view)
        // The PDF view sits two levels below the RecyclerView, so its grandparent holds the
        // adapter. The two items are the two invoices named above.
        assertEquals(2, (item.parent.parent as RecyclerView).adapter!!.itemCount)
        // Waits for a click listener before clicking, because clicking a view without one does
        // nothing.
        AppTest.idleUntil("the PDF of the first invoice") { item.hasOnClickListeners() }
        item.performClick()
        assertTrue(Screen.openedPdf().name.startsWith("Strom_"))
    }

    @Test
    fun contractsShowTheirLatestInvoiceAndItsPdf() {
        val screen = open()
        assertTrue(Screen.texts(screen).containsAll(listOf("Hauptmarkt 1, 54290 Trier", "Jahresrechnung 2025", "15.01.2025")))
        // The click is taken by the preview's parent, not by the preview itself.
        val page = screen.findViewById<View>(R.id.item_invoices_overview_pdf_preview).parent as View
        AppTest.idleUntil("the PDF preview") { page.hasOnClickListeners() }
        page.performClick()
        assertEquals("Strom_1736942400000.pdf", Screen.openedPdf().name)
    }

    /** Turned while it shows, the overview comes back with the PDF of the latest invoice. */
    @Test
    fun overviewComesBackWhenTheScreenIsTurned() {
        // The activity is built by hand, not through tapTile, so the returned controller can
        // recreate it.
        val screen = Robolectric.buildActivity(MainActivity::class.java, AppTest.tap(mainPage(), "one_widget_invoices")).setup()
        Screen.waitFor(screen.get(), "Trier Strom Basis")
        screen.recreate()
        // A lambda looks the view up again, since recreate replaces the activity and its views.
        // The safe casts allow for a preview that is not there yet.
        val preview = { screen.get().findViewById<View>(R.id.item_invoices_overview_pdf_preview)?.parent as View? }
        AppTest.idleUntil("the PDF preview") { preview()?.hasOnClickListeners() == true }
        // Ends the activity's lifecycle, which tapTile would not do for this hand-built
        // controller.
        screen.pause().stop().destroy()
    }

    @Test
    fun listShowsAllInvoicesOfTheContractNewestFirst() {
        val screen = open()
        Screen.tap(screen, "Alle Rechnungen")
        Screen.waitFor(screen, "Zwischenrechnung 2024")
        // Keeps only invoice titles and their dates. The expected order puts 2025 before 2024.
        assertEquals(listOf("Jahresrechnung 2025", "vom 15.01.2025", "Zwischenrechnung 2024", "vom 15.07.2024"),
            Screen.texts(screen).filter { "rechnung" in it || it.startsWith("vom ") })
        val list = screen.findViewById<RecyclerView>(R.id.fragment_invoices_list_recycler_view)
        // Index 1 is the second row, the 2024 interim invoice.
        AppTest.idleUntil("the downloaded PDF") { list.getChildAt(1).hasOnClickListeners() }
        list.getChildAt(1).performClick()
        assertEquals("Strom_1721044800000.pdf", Screen.openedPdf().name)
    }

    @Test
    fun helpAnswersTheQuestionsOfTheContentHub() {
        val screen = open()
        shadowOf(screen).clickMenuItem(R.id.invoicesHelpListFragment)
        Screen.tap(screen, "Wann kommt meine Jahresrechnung?")
        Screen.waitFor(screen, "Sie erhalten sie nach der Ablesung Ihres Zählers.")
    }

    @Test
    fun menuOpensTheConsumptionAndTheCustomerProfile() {
        val screen = open()
        shadowOf(screen).clickMenuItem(R.id.nav_my_consumption)
        assertTrue(AppTest.nextActivity() is MainConsumptionActivity)
        shadowOf(screen).clickMenuItem(R.id.nav_my_customer_data)
        assertTrue("oneWidgetProfilePremium" in AppTest.nextIntent()!!.component!!.className)
    }

    @Test
    fun customerWithoutContractsSeesTheNoContractPage() {
        // The backend data lacks the erp entries, so the customer has no contracts.
        AppTest.withBackendData(Screen.dataWithout("erp")) {
            Screen.waitFor(AppTest.tapTile(mainPage(), "one_widget_invoices"), "Keine Rechnungen")
        }
    }
}
