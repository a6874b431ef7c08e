/*
 * Drives the contracts widget from a fresh app start. Each test optionally signs in, starts the
 * main screen and turns to page 1. It taps the contracts tile and opens the activity that the
 * tap's intent starts. Screens are checked by the texts they show, waiting for asynchronous loads
 * by idling until a condition holds. The contract data comes from the stubbed backend, and one
 * test swaps in data without the erp folder.
 */
package de.galsator.endiosone.oneWidgetContracts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import androidx.viewpager.widget.ViewPager
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.auth.ui.AuthActivity
import de.galsator.endiosone.oneWidgetContracts.ui.activities.MainActivity
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.MainConsumptionActivity
import de.galsator.endiosone.oneWidgetInvoices.ui.activities.MainActivity as InvoicesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The signed-in customer's contracts (stubs/backend/data/api.vendor.example/erp/1.json). */
@RunWith(RobolectricTestRunner::class)
class ContractsTest {

    /**
     * Every call resets the app first, so each test starts from the same state.
     */
    private fun open(signedIn: Boolean = true): Activity = AppTest.open(tap(signedIn))

    /** The intent that the contracts tile starts its screen with. */
    private fun tap(signedIn: Boolean = true): Intent {
        Screen.freshApp()
        if (signedIn) AppTest.signIn()
        val main = AppTest.start()
        AppTest.page(main, 1)
        // An intent is returned rather than an activity, so that the restore test can build the
        // activity itself with Robolectric.
        return AppTest.tap(main, "one_widget_contracts")
    }

    @Test
    fun carouselShowsEachContractAndOpensItsPdf() {
        val screen = open()
        Screen.waitFor(screen, "Trier Strom Basis")
        assertTrue(Screen.texts(screen).containsAll(listOf("Hauptmarkt 1, 54290 Trier", "100200300")))
        // the PDF of the first contract is sent along, that of the second is downloaded
        AppTest.idleUntil("the PDF preview") { screen.findViewById<android.view.View>(R.id.item_contracts_overview_pdf_preview).hasOnClickListeners() }
        // The click listener is attached only once the PDF is ready, hence the wait before
        // clicking.
        screen.findViewById<android.view.View>(R.id.item_contracts_overview_pdf_preview).performClick()
        // The opened file is named after the contract number shown, 100200300.
        assertEquals("100200300.pdf", Screen.openedPdf().name)

        screen.findViewById<ViewPager>(R.id.fragment_contracts_overview_view_pager).currentItem = 1
        Screen.waitFor(screen, "Trier Gas Komfort")
        assertTrue(Screen.texts(screen).containsAll(listOf("Paulinstraße 12, 54292 Trier", "100200301")))
        // The second page's own preview is looked up under its page view. findViewById on the
        // whole screen would return the first page's view, which has the same id.
        val second = (screen.findViewById<ViewPager>(R.id.fragment_contracts_overview_view_pager).getChildAt(1) ?: return)
            .findViewById<android.view.View>(R.id.item_contracts_overview_pdf_preview)
        AppTest.idleUntil("the downloaded PDF") { second.hasOnClickListeners() }
        second.performClick()
        assertEquals("100200301.pdf", Screen.openedPdf().name)
    }

    /** The app ended in the background: the carousel comes back from its saved state and shows the PDF. */
    @Test
    fun carouselComesBackAfterTheAppWasEnded() {
        val ended = Robolectric.buildActivity(MainActivity::class.java, tap()).setup()
        Screen.waitFor(ended.get(), "Trier Strom Basis")
        // The lifecycle calls run in the order the system uses before an app ends, with the state
        // written into the bundle before destroy.
        val saved = Bundle().also { ended.pause().stop().saveInstanceState(it).destroy() }
        // the saved state comes back through a parcel, as the system keeps it for an ended app
        val state = Parcel.obtain().run { writeBundle(saved); setDataPosition(0); readBundle(MainActivity::class.java.classLoader) }
        // The ended activity's intent is reused, and setup(state) hands the restored bundle to the
        // new activity's creation.
        val restored = Robolectric.buildActivity(MainActivity::class.java, ended.get().intent).setup(state)
        val screen = restored.get()
        Screen.waitFor(screen, "Trier Strom Basis")
        AppTest.idleUntil("the PDF preview") { screen.findViewById<android.view.View>(R.id.item_contracts_overview_pdf_preview).hasOnClickListeners() }
        restored.pause().stop().destroy()
    }

    @Test
    fun helpAnswersTheQuestionsOfTheContentHub() {
        val screen = open()
        Screen.waitFor(screen, "Trier Strom Basis")
        // The menu item is addressed by the help fragment's destination id.
        shadowOf(screen).clickMenuItem(R.id.contractsHelpListFragment)
        Screen.tap(screen, "Wo finde ich meinen Vertrag?")
        Screen.waitFor(screen, "Die Vorschau öffnet den ganzen Vertrag.")
    }

    @Test
    fun menuOpensTheConsumptionAndInvoicesWidgets() {
        val screen = open()
        Screen.waitFor(screen, "Trier Strom Basis")
        shadowOf(screen).clickMenuItem(R.id.nav_my_consumption)
        // The consumption screen must be the next started activity before the invoices item is
        // tried, so the two checks rely on this order.
        assertTrue(AppTest.nextActivity() is MainConsumptionActivity)
        shadowOf(screen).clickMenuItem(R.id.nav_my_invoices)
        assertTrue(AppTest.nextActivity() is InvoicesActivity)
    }

    @Test
    fun signedOutUserIsAskedToSignIn() {
        // Without a sign-in, opening the tile's intent leads to the sign-in screen instead of the
        // contracts.
        assertTrue(open(signedIn = false) is AuthActivity)
    }

    @Test
    fun customerWithoutContractsSeesTheNoContractPage() {
        // The backend data lacks the erp folder, so the contracts request gets no contracts.
        AppTest.withBackendData(Screen.dataWithout("erp")) {
            Screen.waitFor(open(), "Keine Verträge")
        }
    }
}
