/*
 * Shows the consumption chart page for the contract that the shared MainViewModel reports as
 * current. It fills in the contract name and year range, passes this year's and last year's meter
 * readings to ChartView, and builds a monthly-payment sentence with coloured highlights. Control
 * runs from onViewCreated to setConsumption, which calls setChartView and
 * setMonthlyPaymentTextView; the latter uses getPossibleSavings and setSpanColor. currentColor
 * comes from the navigation args and is shared by the chart path, the legend tint and the text
 * spans. The options menu sends deeplink items to a helper and other items to the navigation
 * controller.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.onNavDestinationSelected

import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.toEndDate
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.utils.toChartPoints
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.ChartView
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.deeplinkMenuHelper
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.TextValues

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class ChartFragment : Fragment(R.layout.fragment_consumption_chart) {

    private val args: ChartFragmentArgs by navArgs()

    /**
     * Stays 0 until onViewCreated copies the navigation argument into it. setChartView and
     * setSpanColor read it, so both must run after that copy.
     */
    private var currentColor: Int = 0

    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ToolbarTitleChangeListener, or this cast throws a
        // ClassCastException. onAttach runs before onViewCreated, so the listener is ready when
        // the title is set.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * Formats only the four-digit year for the contract range label.
     */
    private val yearFormat = SimpleDateFormat("yyyy", Locale.GERMAN)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.tileWidgetConfig.chartPage.navTitle)

        // Without this, the fragment receives none of the options-menu callbacks below.
        setHasOptionsMenu(true)

        // This must come before setConsumption, because the chart and the text spans use
        // currentColor.
        currentColor = args.currentColor

        val consumptionViewModel = mainViewModel.currentContract()
        // If there is no current contract or its consumption is null, nothing is filled in and the
        // views keep their layout defaults.
        consumptionViewModel?.consumption?.let {
            setConsumption(it)
        }

        view.findViewById<OneButton>(R.id.monthlyPaymentButton).setOnClickListener {
            findNavController().navigate(R.id.action_chart_to_tariff)
        }
    }

    private fun setConsumption(consumption: ConsumptionByContractModel) {
        Log.d(ChartFragment::class.java.simpleName, "setConsumption consumption: $consumption")

        with(requireView()) {
            findViewById<OneTextView>(R.id.contractNameView).text = consumption.tariffName
            // The year label is set only when startDate exists. startDate is read as epoch
            // milliseconds, and the end year comes from its toEndDate() value.
            consumption.startDate?.let { startDate ->
                val contractStartYear = yearFormat.format(Date(startDate))
                val contractEndYear = yearFormat.format(Date(startDate.toEndDate()))
                findViewById<OneTextView>(R.id.contractYearView).text =
                    "$contractStartYear - $contractEndYear"
            }
        }

        setChartView(consumption)

        // The legend starts hidden, keeping its space, and appears only while the previous-usage
        // switch is on.
        with(requireView().findViewById<LinearLayout>(R.id.chartLegendView)) {
            invisible()
        }

        // The switch is wired only when there are last-year readings. Otherwise its whole layout
        // is set to gone, so it takes no space.
        if (consumption.meterReadingsLastYear.isNotEmpty()) {
            requireView().findViewById<OneSwitch>(R.id.previousUsageSwitch)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        requireView().findViewById<LinearLayout>(R.id.chartLegendView).visible()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.chartLegendView).invisible()
                    }
                    requireView().findViewById<ChartView>(R.id.chartView).showPreviousChart =
                        isChecked

                    // Redraws the chart so the new showPreviousChart flag shows at once.
                    requireView().findViewById<ChartView>(R.id.chartView).invalidate()
                }
        } else {
            requireView().findViewById<LinearLayout>(R.id.previousUsageSwitchLayout).gone()
        }
        setMonthlyPaymentTextView(consumption)
    }

    private fun setChartView(consumption: ConsumptionByContractModel) {
        with(requireView().findViewById<OneTextView>(R.id.legendCurrentUsageView)) {
            compoundDrawableTintList = ColorStateList.valueOf(currentColor)

        }
        val tileWidgetConfig = mainViewModel.tileWidgetConfig

        with(requireView().findViewById<OneTextView>(R.id.legendPreviousUsageView)) {
            compoundDrawableTintList =
                ColorStateList.valueOf(tileWidgetConfig.colorSettings.previousYearColor)
        }

        // This is the predicted-to-paid ratio, the inverse of the ratio in
        // setMonthlyPaymentTextView. For example, predicted 3300 and paid 3000 give 1.1.
        val predictedConsumption = (consumption.predicted / consumption.paid).toFloat()

        Log.d(
            ChartFragment::class.java.simpleName,
            "predictedConsumption: $predictedConsumption"
        )

        with(requireView().findViewById<ChartView>(R.id.chartView)) {
            set(
                currentPathColor = currentColor,
                currentChartPoints = consumption.meterReadingsCurrentYear.toChartPoints(consumption.paid),
                lastPathColor = tileWidgetConfig.colorSettings.previousYearColor,
                previousChartPoints = consumption.meterReadingsLastYear.toChartPoints(consumption.paid),
                alarmColor = tileWidgetConfig.colorSettings.alarmColor,
                predictedConsumption = predictedConsumption,
                paymentValue = TextValues.formatPayment(consumption.paymentValue)
            )
        }
    }

    private fun setMonthlyPaymentTextView(consumption: ConsumptionByContractModel) {

        // For example, paid 3000 and predicted 3300 give about 0.909. Multiplying by 100 and
        // calling toInt truncates this to 90 for the percentage text.
        val paymentPercentageDifference = consumption.paid / consumption.predicted
        Log.d(
            ChartFragment::class.java.simpleName,
            "paymentPercentageDifference: $paymentPercentageDifference"
        )
        val differenceText = String.format(
            getString(R.string.chart_monthly_payment_text_percentage),
            (paymentPercentageDifference * 100).toInt()
        )
        val possibleSavings = getPossibleSavings(
            paidConsumptionPerYear = consumption.paid,
            paymentValuePerMonth = consumption.paymentValue,
            predictedConsumption = consumption.predicted
        )
        Log.d(
            ChartFragment::class.java.simpleName,
            "possibleSavings: $possibleSavings"
        )
        val savingsText = String.format(
            getString(R.string.chart_monthly_payment_text_savings),
            possibleSavings
        )
        // A ratio below 1 selects the too_much template; 1 or above selects the other one. Both
        // templates take the difference and savings texts in that order.
        val monthlyPaymentText = if (paymentPercentageDifference < 1) {
            String.format(getString(R.string.chart_monthly_payment_text_too_much), differenceText,savingsText)
        } else {
            String.format(getString(R.string.chart_monthly_payment_text), differenceText,savingsText)
        }

        // SPANNABLE makes getText return a Spannable. The cast on the next statement depends on
        // this, and the colour spans are then applied in place.
        requireView().findViewById<OneTextView>(R.id.monthlyPaymentTextView)
            .setText(monthlyPaymentText, TextView.BufferType.SPANNABLE)
        val spannable =
            requireView().findViewById<OneTextView>(R.id.monthlyPaymentTextView).text as Spannable

        // Span positions are found in monthlyPaymentText, which is the exact string just set on
        // the view, so the indices match the view's text.
        setSpanColor(spannable, monthlyPaymentText, differenceText)

        setSpanColor(spannable, monthlyPaymentText, savingsText)

    }

    /**
     * savings = |pricePerConsumptionUnit * consumptionDifferencePerMonth|
     */
    private fun getPossibleSavings(
        paidConsumptionPerYear: Double,
        paymentValuePerMonth: Double,
        predictedConsumption: Double
    ): Double {

        // Worked example: paid 3000 per year and payment 90 per month give 250 units per month at
        // 0.36 each. Predicted 3300 gives 275 per month, a difference of 25, and savings of 9.0.
        // abs makes the result positive whether predicted is above or below paid.
        val consumptionPerMonthPaid = paidConsumptionPerYear / 12
        Log.d(
            ChartFragment::class.java.simpleName,
            "consumptionPerMonthPaid: $consumptionPerMonthPaid"
        )
        val pricePerConsumptionUnit = paymentValuePerMonth / consumptionPerMonthPaid
        Log.d(
            ChartFragment::class.java.simpleName,
            "pricePerConsumptionUnit: $pricePerConsumptionUnit"
        )

        val currentConsumptionPerMonth = predictedConsumption / 12
        Log.d(
            ChartFragment::class.java.simpleName,
            "currentConsumptionPerMonth: $currentConsumptionPerMonth"
        )
        val consumptionDifferencePerMonth =
            currentConsumptionPerMonth - consumptionPerMonthPaid
        Log.d(
            ChartFragment::class.java.simpleName,
            "consumptionDifferencePerMonth: $consumptionDifferencePerMonth"
        )
        return abs(consumptionDifferencePerMonth * pricePerConsumptionUnit)
    }

    /**
     * Colours only the first place where spanText occurs in wholeText. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either edge of the span uncoloured.
     */
    private fun setSpanColor(spannable: Spannable, wholeText: String, spanText: String) {
        val monthlyPaymentTextIndex =
            wholeText.indexOf(spanText)

        spannable.setSpan(
            ForegroundColorSpan(currentColor),
            monthlyPaymentTextIndex,
            monthlyPaymentTextIndex + spanText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the chart menu items after anything the superclass contributes.
        inflater.inflate(R.menu.menu_chart, menu)
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Lets the deeplink helper adjust the menu each time it is prepared for display.
        deeplinkMenuHelper.prepareMenuForDeeplinksHandling(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // These four items are deeplinks, handled by the helper together with the widget id.
            R.id.nav_my_contract, R.id.nav_add, R.id.nav_my_invoices, R.id.nav_add_meter_reading -> {
                deeplinkMenuHelper.handleDeeplink(mainViewModel.widgetId, item)
            }
            R.id.action_chart_to_meter_readings -> {
                findNavController().navigate(R.id.action_chart_to_meter_readings)
            }
            // The help destination receives the widget id as a navigation argument.
            R.id.nav_help -> {
                findNavController().navigate(
                    ChartFragmentDirections.actionChartToHelp(mainViewModel.widgetId)
                )
            }
        }
        // Every item reaches this call, including those already handled above.
        // onNavDestinationSelected returns true when the navigation graph has a destination
        // matching the item id; otherwise the result comes from the superclass.
        return item.onNavDestinationSelected(findNavController()) ||
                super.onOptionsItemSelected(item)
    }

}
