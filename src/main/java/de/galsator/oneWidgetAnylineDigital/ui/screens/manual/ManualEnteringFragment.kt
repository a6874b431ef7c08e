/*
 * Shows a single meter-number input whose heading and toolbar title depend on the scanning state
 * passed in the navigation arguments, with the texts taken from the shared main view model's
 * widget configuration. The shared view model's state feeds the field: each Success state writes
 * its meter number into the input, and typing enables the next button only while the field holds
 * text. Pressing next hands the field's text to the view model through onMeterIdChanged and then
 * navigates to the tutorial with TutorialType.SECOND. The host activity must implement
 * ToolbarTitleChangeListener before onViewCreated runs.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.manual

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineDigital.ui.screens.scan.ScanningState
import de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial.TutorialType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ManualEnteringFragment :
    Fragment(R.layout.fragment_anyline_digital_manual_entering) {

    /**
     * Set only in onAttach when the host context implements ToolbarTitleChangeListener; otherwise
     * it stays uninitialized and setupTitle throws for RESULT and MANUAL_ENTERING.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    private val args: ManualEnteringFragmentArgs by navArgs()
    private val mainViewModel: MainAnylineDigitalViewModel by sharedViewModel()
    private val colors: Colors.Common by inject()

    /**
     * Every setup step looks up views through requireView(), so they can only run once the view
     * exists. The observer is added after the text listener, so a number written by a Success
     * state also passes through afterTextChanged and enables the next button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        applyStyle()
        setupListeners()
        setObserver()
    }

    private fun setupTitle() {
        // Only RESULT and MANUAL_ENTERING change the heading and toolbar title; any other state
        // leaves the layout's heading text and the current toolbar title as they are.
        when (args.scanningState) {
            ScanningState.RESULT -> {
                requireView()
                    .findViewById<OneTextView>(R.id.fragment_anyline_digital_manual_entering_title)
                    .text = mainViewModel.widgetConfigValues.meterIdTitle.meterIdResultsTitle
                onToolbarTitleChangeListener.onToolbarTitleChanged(
                    mainViewModel.widgetConfigValues.toolbarTitle.meterIdResults
                )
            }
            ScanningState.MANUAL_ENTERING -> {
                requireView()
                    .findViewById<OneTextView>(R.id.fragment_anyline_digital_manual_entering_title)
                    .text = mainViewModel.widgetConfigValues.meterIdTitle.meterIdManualTitle
                onToolbarTitleChangeListener.onToolbarTitleChanged(
                    mainViewModel.widgetConfigValues.toolbarTitle.meterIdManual
                )
            }
            else -> {
                // Nothing
            }
        }
    }

    private fun applyStyle() {
        requireView()
            .findViewById<OneTextView>(R.id.fragment_anyline_digital_manual_entering_title)
            .setTextColor(colors.primary)

        requireView()
            .findViewById<OneTextInputLayout>(R.id.fragment_anyline_digital_manual_entering_number)
            .apply {
                this.boxStrokeColor = colors.primary
                this.setHintTextColor(ColorStateList.valueOf(colors.primary))
                this.editText?.setTextColor(colors.primary)
            }
    }

    private fun setupListeners() {

        requireView()
            .findViewById<OneTextInputEditText>(R.id.fragment_anyline_digital_manual_entering_number_edit_text)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Not implemented
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Not implemented
                }

                // Runs for every edit, including setText from the state observer; a field holding
                // only spaces still counts as non-empty and enables the button.
                override fun afterTextChanged(editable: Editable?) {
                    requireView()
                        .findViewById<OneButton>(R.id.fragment_anyline_digital_manual_entering_next)
                        .isEnabled = !(editable.isNullOrEmpty())
                }
            })

        requireView()
            .findViewById<OneButton>(R.id.fragment_anyline_digital_manual_entering_next)
            .setOnClickListener {
                mainViewModel.state().removeObservers(this)

                // The layout's editText is nullable; if it is absent, calling toString on the null
                // text yields the string "null", which is what gets passed on.
                mainViewModel.onMeterIdChanged(
                    requireView()
                        .findViewById<OneTextInputLayout>(R.id.fragment_anyline_digital_manual_entering_number)
                        .editText
                        ?.text
                        .toString()
                )
                findNavController().navigate(
                    ManualEnteringFragmentDirections
                        .manualEnteringToTutorial(TutorialType.SECOND)
                )
            }
    }

    private fun setObserver() {
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again when it is recreated; each Success state replaces whatever the user has
        // typed, and other states are ignored.
        mainViewModel.state().observe(viewLifecycleOwner, { state ->
            when (state) {
                is StatefulViewModel.State.Success -> {
                    requireView()
                        .findViewById<OneTextInputLayout>(R.id.fragment_anyline_digital_manual_entering_number)
                        .editText
                        ?.setText(state.data.meterIdState.meterNumber)
                }
                else -> {
                    // Nothing
                }
            }
        })
    }
}
