/*
 * Shows the scanned meter value for the user to check or edit, then compares it with the meter's
 * previous reading before going on to the summary screen. Texts, the toolbar title and the report
 * state come from a view model shared with the host activity. Observing the report state fills the
 * edit field and stores the previous reading. Confirming sends the edited value to the view model,
 * classifies it, and either navigates or opens a warning dialog. Back always returns to scanning
 * in AUTO_ANALOG_DIGITAL_METER mode.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.results

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AnylineErpMeterReportState
import de.galsator.oneWidgetAnylineErp.ui.views.MeterEditText
import io.anyline.plugin.meter.MeterScanMode
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ResultsErpFragment : Fragment(R.layout.fragment_anyline_erp_results) {
    /**
     * Outcome of comparing the entered value with the previous reading; it picks between
     * navigating on and showing one of the two dialogs.
     */
    enum class NewReadingValueState {
        NORMAL, TOO_LOW, TOO_HIGH
    }

    /**
     * Scoped to the host activity, so other screens of that activity get the same instance; lazy,
     * so the activity is first read once the fragment is attached.
     */
    private val mainViewModel: MainAnylineErpViewModel by lazy {
        getSharedViewModel<MainAnylineErpViewModel>(
            from = {
                activity as ViewModelStoreOwner
            }
        )
    }
    private val colors by lazy { getKoin().rootScope.get<Colors.Common>() }
    /**
     * Stays null until the report state carries a meter model with a last reading; while null,
     * every value counts as NORMAL.
     */
    private var lastReading: Double? = null
    /**
     * Set only when the host implements the listener; otherwise the call in onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onBackPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    val directions = ResultsErpFragmentDirections.resultsToScan(MeterScanMode.AUTO_ANALOG_DIGITAL_METER)
                    findNavController().navigate(directions)
                }
            }
        // Bound to this fragment's lifecycle, so the callback is active only while the fragment is
        // at least started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.meterReadingsResults)

        val results = mainViewModel.widgetConfigValues.results
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_results_title).apply {
            text = results.resultsTitle
            setTextColor(colors.primary)
        }

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_results_meter_description).apply {
            text = results.resultsBottomText1
        }

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_erp_results_meter_sub_description).apply {
            text = results.resultsBottomText2
        }

        // Each emission overwrites the edit field with the report's value, replacing any edit the
        // user made, and refreshes the previous reading used by the check.
        mainViewModel.anylineErpMeterReportState.observe(viewLifecycleOwner, Observer<AnylineErpMeterReportState> { anylineErpMeterReportState ->
            handleMeterValues(anylineErpMeterReportState.meterValueState.meterValue)
            lastReading = anylineErpMeterReportState.selectedMeter.meterModel?.lastReading?.readingValue
        })

        requireView().findViewById<OneButton>(R.id.fragment_anyline_erp_results_meter_confirm).setOnClickListener {
            mainViewModel.state().removeObservers(viewLifecycleOwner)
            // The edited value is pushed to the view model before the check, so it is sent even
            // when a dialog then asks for a correction.
            mainViewModel.onMeterValueChanged(getNewReadingValue())
            val newReadingValueState = compareCurrentValueWithPrevious()
            handleNewReadingState(newReadingValueState)
        }
    }

    private fun handleMeterValues(meterValue: String) {
        requireView().findViewById<MeterEditText>(R.id.fragment_anyline_erp_results_meter_value_edit_text).setupValues(meterValue)
    }

    private fun handleNewReadingState(newReadingValueState: NewReadingValueState) {
        when (newReadingValueState) {
            NewReadingValueState.NORMAL -> {
                val directions = ResultsErpFragmentDirections.resultsErpToSummaryErp()
                findNavController().navigate(directions)
            }

            NewReadingValueState.TOO_LOW -> {
                showValueTooLowDialog()
            }

            NewReadingValueState.TOO_HIGH -> {
                showValueTooHighDialog()
            }
        }
    }

    /**
     * Example with previous 100 and threshold 50: 90 gives TOO_LOW, 160 gives TOO_HIGH (difference
     * 60 > 50), 150 gives NORMAL because the test is strict. The threshold is compared with the
     * absolute difference, not a ratio.
     */
    private fun compareCurrentValueWithPrevious(): NewReadingValueState {
        if (null == lastReading) return NewReadingValueState.NORMAL
        val currentMeterValue = getNewReadingValue().toDouble()
        if (currentMeterValue < lastReading!!) return NewReadingValueState.TOO_LOW
        val selectableThresholdPercentage = mainViewModel.widgetConfigValues.results.resultsToHighLevel
        // A threshold of exactly 0.0 switches off the upper check, so only values below the
        // previous reading are flagged.
        if (selectableThresholdPercentage == 0.0) return NewReadingValueState.NORMAL
        return if ((currentMeterValue - lastReading!!) > selectableThresholdPercentage) {
            NewReadingValueState.TOO_HIGH
        } else {
            NewReadingValueState.NORMAL
        }
    }

    /**
     * Read from the view on each call, so the check and the dialog texts use what is in the field
     * at that moment.
     */
    private fun getNewReadingValue(): String = requireView().findViewById<MeterEditText>(R.id.fragment_anyline_erp_results_meter_value_edit_text).getValue()

    /**
     * Offers only an edit button that closes the dialog; the user stays on this screen and has to
     * change the value and confirm again.
     */
    private fun showValueTooLowDialog() {
        val results = mainViewModel.widgetConfigValues.results
        // No dialog is shown when the fragment has no context.
        context?.also { context ->
            OneDialog(context).apply {
                setTitle(results.resultsTooLowTitle)
                // Arguments fill the format in order: configured warning text, previous reading
                // (blank if unknown), entered value.
                val message = String.format(
                    getString(R.string.anyline_erp_results_dialogs_text_format),
                    results.resultsTooLowText,
                    lastReading?.toString() ?: "",
                    getNewReadingValue(),
                )
                setMessage(message)
                setPositiveButton(getString(R.string.anyline_erp_summary_edit_button_text)) {
                    dismiss()
                }
                show()
            }
        }
    }

    /**
     * Unlike the too-low case, the user may either go back and edit or send the high value anyway,
     * which navigates to the summary.
     */
    private fun showValueTooHighDialog() {
        val results = mainViewModel.widgetConfigValues.results
        context?.also { context ->
            OneDialog(context).apply {
                setTitle(results.resultsTooHighTitle)
                val message = String.format(
                    getString(R.string.anyline_erp_results_dialogs_text_format),
                    results.resultsTooHighText,
                    lastReading?.toString() ?: "",
                    getNewReadingValue(),
                )
                setMessage(message)
                setNegativeButton(getString(R.string.anyline_erp_summary_edit_button_text)) {
                    dismiss()
                }
                setPositiveButton(getString(R.string.anyline_erp_results_send)) {
                    val directions = ResultsErpFragmentDirections.resultsErpToSummaryErp()
                    findNavController().navigate(directions)
                }
                show()
            }
        }
    }
}
