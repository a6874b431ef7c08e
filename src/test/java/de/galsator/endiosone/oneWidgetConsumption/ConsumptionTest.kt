/*
 * Tests the energy consumption widget for a signed-in customer, against backend data that the
 * AppTest helpers serve from files. openFromTile starts a fresh, signed-in app, turns the start
 * screen to page 1 and taps the consumption tile; openMain also passes the intro and waits for the
 * first contract. Other tests rewrite a copy of the data (Screen.dataWithout, then
 * AppTest.withBackendData) or take the backend down. This reaches the first-year, no-readings and
 * no-connection paths.
 */
package de.galsator.endiosone.oneWidgetConsumption

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.ChartView
import de.galsator.endiosone.oneWidgetContracts.ui.activities.MainActivity as ContractsActivity
import de.galsator.endiosone.oneWidgetInvoices.ui.activities.MainActivity as InvoicesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The signed-in customer's consumption (stubs/backend/data/api.vendor.example/erp/1.json). */
@RunWith(RobolectricTestRunner::class)
class ConsumptionTest {

    /** The consumption screen as a signed-in user reaches it: the tile on the service page, a tap. */
    private fun openFromTile(): Activity {
        Screen.freshApp()
        AppTest.signIn()
        val main = AppTest.start()
        // The consumption tile sits on page 1 of the start screen.
        AppTest.page(main, 1)
        return AppTest.tapTile(main, "one_widget_consumption_energy")
    }

    private fun openMain(): Activity = openFromTile().also {
        // Leaves the intro and waits until the first contract's tariff name is on screen.
        Screen.tap(it, "Los geht's")
        Screen.waitFor(it, "Trier Strom Basis")
    }

    /**
     * Every view of the given type in the tree, parent before its children, in child order. A
     * group that matches is listed and still searched.
     */
    private fun <T : View> views(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it), type) } } ?: emptyList())

    @Test
    fun contractsShowTheirConsumptionAndAnOverBudgetOneItsWarning() {
        val screen = openMain()
        // electricity: 1040 kWh of the 2200 kWh predicted, within the 2400 kWh paid for
        assertTrue(Screen.texts(screen).containsAll(listOf("1ESY1160123456", "1040 kWh", "2200 kWh", "75,00\u00a0€", "Ihr Abschlag passt.")))
        val dialog = screen.findViewById<View>(R.id.fragment_consumption_main_error_dialog)
        // The over-budget warning stays hidden for the electricity contract.
        assertFalse(dialog.isShown)

        // gas: 10400 kWh predicted exceed the 9000 kWh paid for
        screen.findViewById<ViewPager2>(R.id.fragment_consumption_main_view_pager).currentItem = 1
        // Paging to the gas contract brings up the warning on its own.
        Screen.waitFor(screen, "Ihr Verbrauch liegt über Ihrem Abschlag.")
        assertTrue(Screen.texts(screen).containsAll(listOf("Trier Gas Komfort", "10400 kWh", "Ihr Abschlag ist zu niedrig.")))
        Screen.tap(screen, "Schließen")
        // Closing the warning hides it again, which is polled because it happens asynchronously.
        AppTest.idleUntil("the warning closes") { !dialog.isShown }
    }

    @Test
    fun chartTileShowsTheFirstContractAndOpensTheScreen() {
        Screen.freshApp()
        AppTest.signIn()
        val main = AppTest.start()
        AppTest.page(main, 1)
        // The chart tile counts as loaded once some ChartView on the start screen shows a
        // previous-year line. The tap must then open the consumption activity, checked by its
        // simple class name.
        AppTest.idleUntil("the chart tile gets its data") { views(main.window.decorView, ChartView::class.java).any { it.showPreviousChart } }
        assertTrue(AppTest.tapTile(main, "one_widget_consumption_energy").javaClass.simpleName == "MainConsumptionActivity")
    }

    @Test
    fun chartOfACustomerInTheFirstYearShowsWithoutLastYear() {
        // no meter readings of the year before: the chart has no previous line
        val data = Screen.dataWithout("none")
        val erp = File(data, "api.vendor.example/erp/1.json")
        // The regex empties the previousYear array in the copied data, matching from its opening
        // bracket to the first closing one.
        erp.writeText(erp.readText().replace(Regex("\"previousYear\": \\[[^\\]]*\\]"), "\"previousYear\": []"))
        AppTest.withBackendData(data) {
            val screen = openMain()
            shadowOf(screen).clickMenuItem(R.id.main_page_chart)
            // Only the chart title is awaited: the screen must load without last year's readings.
            Screen.waitFor(screen, "Verlauf")
        }
    }

    @Test
    fun chartLeadsToTheTariffPlanAndTheMeterReadings() {
        val screen = openMain()
        shadowOf(screen).clickMenuItem(R.id.main_page_chart)
        // 2400 kWh paid for over 2200 kWh predicted; 75 € a month buy 200 kWh, 16.67 kWh a month less are 6.25 €
        Screen.waitFor(screen, "Ihr Abschlag deckt 109 % Ihres voraussichtlichen Verbrauchs. Sie könnten monatlich 6.25 € sparen.")
        assertTrue(Screen.texts(screen).containsAll(listOf("Verlauf", "Trier Strom Basis", "2025 - 2026")))
        val legend = screen.findViewById<View>(R.id.chartLegendView)
        assertFalse(legend.isShown)
        // Turning on the previous-year switch shows the legend and the chart's previous line
        // together.
        screen.findViewById<OneSwitch>(R.id.previousUsageSwitch).isChecked = true
        assertTrue(legend.isShown && screen.findViewById<ChartView>(R.id.chartView).showPreviousChart)

        Screen.tap(screen, "Abschlag anpassen")
        // The tariff plan reached from the chart reports that the current payment covers the
        // usage.
        Screen.waitFor(screen, "Ihr Abschlag deckt Ihren Verbrauch.")
        assertTrue("75,00\u00a0€" in Screen.texts(screen))

        shadowOf(screen).clickMenuItem(R.id.tariff_plan_to_my_meter_readings)
        Screen.waitFor(screen, "Zählerstände")
        // newest first, this year's and last year's
        val list = screen.findViewById<RecyclerView>(R.id.fragment_consumption_recycler_view)
        // Nine readings in all. The first five seven-digit texts on screen are the newest, and the
        // same value appears twice in a row.
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals(listOf("0013320", "0013000", "0012660", "0012280", "0012280"), Screen.texts(screen).filter { it.matches(Regex("\\d{7}")) }.take(5))
    }

    private fun changePaymentTo85(screen: Activity) {
        shadowOf(screen).clickMenuItem(R.id.main_page_chart)
        // The first tap leaves the chart for the tariff plan, and the second opens the payment
        // editor there.
        Screen.tap(screen, "Abschlag anpassen")
        Screen.tap(screen, "Abschlag anpassen")
        // the seek bar runs from 80 % to 130 % of the 75 € paid now
        Screen.waitFor(screen, "60,00\u00a0€")
        assertTrue("97,50\u00a0€" in Screen.texts(screen))
        val seekBar = screen.findViewById<SeekBar>(R.id.item_consumption_edit_payment_seekbar)
        seekBar.progress += 10
        // Setting progress in code ends no touch, so onStopTrackingTouch is called by hand for the
        // screen to take the new value. Ten steps up must read 85,00 €.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        Screen.waitFor(screen, "85,00\u00a0€")
        // Two further screens lead to the confirmation, where the change is sent.
        Screen.tap(screen, "Weiter")
        Screen.tap(screen, "Weiter")
        Screen.tap(screen, "bestätigen")
    }

    @Test
    fun monthlyPaymentIsChanged() {
        val screen = openMain()
        changePaymentTo85(screen)
        Screen.waitFor(screen, "Ihr Abschlag wurde geändert.")
    }

    @Test
    fun monthlyPaymentThatCannotBeSentLeavesTheSummaryWithTheNoConnectionDialog() {
        val screen = openMain()
        AppTest.withBackendDown {
            changePaymentTo85(screen)
            AppTest.idleUntil("the no-connection dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        }
        // After the failed send the screen stays on the summary that still shows the former
        // payment.
        assertTrue("Bisheriger Abschlag" in Screen.texts(screen))
    }

    @Test
    fun introIsLeftOutOnceTheUserSaysSo() {
        Screen.freshApp()
        AppTest.signIn()
        val main = AppTest.start()
        AppTest.page(main, 1)
        val first = AppTest.tapTile(main, "one_widget_consumption_energy")
        Screen.waitFor(first, "Ihr Verbrauch im Blick")
        // Checking the intro's switch before leaving it makes every later opening skip the intro.
        first.findViewById<OneSwitch>(R.id.fragment_consumption_intro_switch).isChecked = true
        Screen.tap(first, "Los geht's")
        Screen.waitFor(first, "Trier Strom Basis")
        first.finish()
        // The first screen is finished, so the second tap opens a new one, which must go straight
        // to the contract.
        val again = AppTest.tapTile(main, "one_widget_consumption_energy")
        Screen.waitFor(again, "Trier Strom Basis")
        assertFalse("Ihr Verbrauch im Blick" in Screen.texts(again))
    }

    @Test
    fun helpAnswersTheQuestionsOfTheContentHub() {
        val screen = openMain()
        shadowOf(screen).clickMenuItem(R.id.main_page_help)
        Screen.waitFor(screen, "Verbrauch")
        Screen.tap(screen, "Was ist der Abschlag?")
        // Tapping a question shows its answer text.
        Screen.waitFor(screen, "Der Abschlag richtet sich nach Ihrem Verbrauch.")
    }

    @Test
    fun menuOpensTheContractsAndInvoicesWidgets() {
        val screen = openMain()
        shadowOf(screen).clickMenuItem(R.id.nav_my_contract)
        // Each menu entry starts the other widget's main activity, read as the next started
        // activity.
        assertTrue(AppTest.nextActivity() is ContractsActivity)
        shadowOf(screen).clickMenuItem(R.id.nav_my_invoices)
        assertTrue(AppTest.nextActivity() is InvoicesActivity)
    }

    @Test
    fun customerWithoutMeterReadingsSeesTheNoDataPage() {
        // a plain tile: the chart tile opens the screen only once it shows a chart
        val data = Screen.dataWithout("erp") { it.replace("\"type\": \"chart\"", "\"type\": \"basic\"") }
        AppTest.withBackendData(data) {
            Screen.waitFor(openFromTile(), "Noch keine Zählerstände")
        }
    }
}
