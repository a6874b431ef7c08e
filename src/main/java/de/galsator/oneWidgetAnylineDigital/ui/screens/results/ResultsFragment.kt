/*
 * Drives the meter-reading results screen from the activity-shared view model: it fills the
 * description texts and a title from the widget configuration, picks toolbar and heading text from
 * the scanning state passed as a navigation argument, and copies the meter value from successful
 * states into an editable field. Tapping confirm sends the field's current value to the view model
 * and then navigates to the additional-info screen. The toolbar listener comes from the host
 * context in onAttach, so setupTitle, run from onViewCreated, expects a host that implements
 * ToolbarTitleChangeListener.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.results

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnylineDigital.ui.config.page.results.Results
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineDigital.ui.screens.scan.ScanningState
import de.galsator.oneWidgetAnylineDigital.ui.views.MeterEditText

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ResultsFragment : Fragment(R.layout.fragment_anyline_digital_results) {

    /**
     * Koin scopes this view model to the host activity, so it holds the same state and config that
     * other screens of the flow use.
     */
    private val mainViewModel by sharedViewModel<MainAnylineDigitalViewModel>()
    private val args by navArgs<ResultsFragmentArgs>()
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    private val colors by inject<Colors.Common>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements the listener is kept; otherwise the lateinit field stays
        // unset.
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val results = mainViewModel.widgetConfigValues.results
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_results_meter_description)
            .setText(results.resultsBottomText1)

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_results_meter_sub_description)
            .setText(results.resultsBottomText2)

        setupTitle(results = results)

        requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_results_meter_confirm)
            .setOnClickListener {
                mainViewModel.state().removeObservers(this)
                // The value is read from the edit field at tap time, so any manual correction by
                // the user is what reaches the view model.
                mainViewModel.onMeterValueChanged(
                    meterValue = requireView().findViewById<MeterEditText>(
                        R.id.fragment_anyline_digital_results_meter_value_edit_text
                    ).getValue()
                )
                // Navigation happens right after the value is handed over, without waiting for a
                // new state.
                findNavController().navigate(ResultsFragmentDirections.resultsToAdditionalInfo())
            }

        // Observing with viewLifecycleOwner ties the observer to the view, so it ends when the
        // view is destroyed; loading and error states are ignored and leave the field unchanged.
        mainViewModel
            .state()
            .observe(viewLifecycleOwner) { state ->
                if (state is StatefulViewModel.State.Success) {

                    handleMeterValues(state = state)
                }
            }
    }

    /**
     * The title colour is always applied, but text and toolbar title change only for RESULT and
     * MANUAL_ENTERING; any other state keeps the layout's default text.
     */
    private fun setupTitle(results: Results) {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_results_title)
            .setTextColor(colors.primary)

        when (args.scanningState) {
            ScanningState.RESULT -> {
                onToolbarTitleChangeListener.onToolbarTitleChanged(
                    mainViewModel.widgetConfigValues.toolbarTitle.meterReadingsResults
                )

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_results_title)
                    .setText(results.resultsTitle)
            }

            ScanningState.MANUAL_ENTERING -> {
                onToolbarTitleChangeListener.onToolbarTitleChanged(
                    mainViewModel.widgetConfigValues.toolbarTitle.meterReadingsManual
                )

                requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_results_title)
                    .setText(results.manualTitle)
            }

            else -> {}
        }
    }

    /**
     * Runs for every Success emission, so each new state overwrites whatever the user has typed
     * into the field.
     */
    private fun handleMeterValues(
        state: StatefulViewModel.State.Success<AnylineMeterState>
    ) {
        val meterValue = state.data.meterValueState.meterValue
        requireView().findViewById<MeterEditText>(
            R.id.fragment_anyline_digital_results_meter_value_edit_text
        ).setupValues(valueString = meterValue)
    }
}
