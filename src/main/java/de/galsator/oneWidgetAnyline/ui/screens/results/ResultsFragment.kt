/*
 * Shows a meter reading that the user can edit and confirm. The scanningState navigation argument
 * picks the title text and toolbar title, and the description texts come from the shared view
 * model's results config. While the view exists, each Success state from the shared view model
 * fills the meter edit text with its meter value. Confirming reads the edit text, hands that value
 * to the shared view model and navigates to the additional info screen.
 */
package de.galsator.oneWidgetAnyline.ui.screens.results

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
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnyline.ui.config.page.results.Results
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnyline.ui.screens.scan.ScanningState
import de.galsator.oneWidgetAnyline.ui.views.MeterEditText
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ResultsFragment : Fragment(R.layout.fragment_anyline_results) {

    /**
     * Assigned only when the host implements the listener; setupTitle uses it for both known
     * scanning states, so the host must implement it.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    private val mainViewModel: MainAnylineViewModel by sharedViewModel()
    /**
     * Navigation arguments; scanningState decides which title texts setupTitle applies.
     */
    private val args: ResultsFragmentArgs by navArgs()
    /**
     * Common theme colors injected by Koin; only the primary color is used, to tint the title.
     */
    private val colors: Colors.Common by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val resultsContent = mainViewModel.widgetConfigValues.results

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_results_meter_description)
            .setText(resultsContent.resultsBottomText1)

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_results_meter_sub_description)
            .setText(resultsContent.resultsBottomText2)

        setupTitle(resultsContent)

        requireView().findViewById<OneButton>(R.id.fragment_anyline_results_meter_confirm)
            .setOnClickListener {
                mainViewModel.state().removeObservers(this)

                // The value is read from the edit text at click time, so whatever the user typed
                // or corrected is what gets stored.
                mainViewModel.onMeterValueChanged(
                    requireView().findViewById<MeterEditText>(R.id.fragment_anyline_results_meter_value_edit_text).getValue()
                )

                findNavController().navigate(
                    ResultsFragmentDirections.resultsToAdditionalInfo()
                )
            }

        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed; only Success
        // states reach the edit text, and all other states are ignored.
        mainViewModel.state().observe(viewLifecycleOwner, { state ->
            if (state is StatefulViewModel.State.Success) {
                handleMeterValues(state)
            }
        })
    }

    /**
     * Tints the title first, then sets its text and the toolbar title according to the navigation
     * argument.
     */
    private fun setupTitle(resultsContent: Results) {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_results_title)
            .setTextColor(colors.primary)

        // RESULT uses the results texts and MANUAL_ENTERING the manual texts; any other state sets
        // neither the toolbar title nor the title text.
        when (args.scanningState) {
            ScanningState.RESULT -> {
                onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.meterReadingsResults)
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_results_title)
                    .setText(resultsContent.resultsTitle)
            }
            ScanningState.MANUAL_ENTERING -> {
                onToolbarTitleChangeListener.onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.meterReadingsManual)
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_results_title)
                    .setText(resultsContent.manualTitle)
            }
            else -> {
            }
        }
    }

    /**
     * Takes the meter value from the Success data's meter value state and passes it to the edit
     * text's setupValues.
     */
    private fun handleMeterValues(it: StatefulViewModel.State.Success<AnylineMeterState>) {
        val meterValues = it.data.meterValueState.meterValue
        requireView().findViewById<MeterEditText>(R.id.fragment_anyline_results_meter_value_edit_text)
            .setupValues(meterValues)
    }
}
