/*
 * Shows a screen where the user types or reviews a meter number, passes it to the shared view
 * model and then opens the scanner. onAttach keeps the host as the toolbar-title listener.
 * onViewCreated then sets the heading and toolbar title from the navigation argument, colours the
 * views, wires the input and button, and observes shared state so that a successful state fills in
 * the number field. Tapping Next stops observation, sends the field text to onMeterIdChanged and
 * navigates to scanning in automatic analog/digital mode.
 */
package de.galsator.oneWidgetAnyline.ui.screens.manual

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextInputEditText
import de.galsator.endiosone.foundation.views.OneTextInputLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnyline.ui.screens.scan.ScanningState
import io.anyline.plugin.meter.MeterScanMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class ManualEnteringFragment : Fragment(R.layout.fragment_anyline_manual_entering) {

    /**
     * Resolved lazily from the fragment's arguments through ManualEnteringFragmentArgs.fromBundle
     * on first access, so a missing or null scanningState fails when setupTitle first reads it.
     */
    private val args by navArgs<ManualEnteringFragmentArgs>()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the state observed here and the
     * meter id set on Next are shared with the other screens of that activity.
     */
    private val mainViewModel: MainAnylineViewModel by sharedViewModel()
    /**
     * Assigned only when the host implements ToolbarTitleChangeListener. setupTitle uses it for
     * MANUAL_ENTERING and RESULT, so for those states the host must implement it or property
     * access throws.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener
    private val colors by inject<Colors.Common>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        applyStyle()
        setupListeners()
        // Bound to the view lifecycle. Each Success replaces the field text with
        // meterIdState.meterNumber. That setText also fires the TextWatcher, so a non-empty
        // prefilled number enables Next.
        mainViewModel.state().observe(viewLifecycleOwner, Observer<StatefulViewModel.State<AnylineMeterState>> {
            if (it is StatefulViewModel.State.Success) {
                val textInputLayout =
                    requireView().findViewById<OneTextInputLayout>(R.id.fragment_anyline_manual_entering_number)
                textInputLayout.editText?.setText(it.data.meterIdState.meterNumber)
            }
        })
    }

    private fun setupTitle() {
        // Any ScanningState other than the two handled leaves the heading and toolbar title as
        // they were.
        when (args.scanningState) {
            ScanningState.MANUAL_ENTERING -> {
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_manual_entering_title).text =
                    mainViewModel.widgetConfigValues.meterIdTitle.meterIdManualTitle
                onToolbarTitleChangeListener.onToolbarTitleChanged(
                    mainViewModel.widgetConfigValues.toolbarTitle.meterIdManual
                )
            }
            ScanningState.RESULT -> {
                requireView().findViewById<OneTextView>(R.id.fragment_anyline_manual_entering_title).text =
                    mainViewModel.widgetConfigValues.meterIdTitle.meterIdResultsTitle
                onToolbarTitleChangeListener.onToolbarTitleChanged(
                    mainViewModel.widgetConfigValues.toolbarTitle.meterIdResults
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Applies the common primary colour to the heading, the input box stroke, the hint and the
     * typed text, so the screen follows the injected theme colours.
     */
    private fun applyStyle() {
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_manual_entering_title).apply {
            setTextColor(colors.primary)
        }
        val textInputLayout =
            requireView().findViewById<OneTextInputLayout>(R.id.fragment_anyline_manual_entering_number)
        textInputLayout.apply {
            setBoxStrokeColor(colors.primary)
            hintTextColor = ColorStateList.valueOf(colors.primary)
            editText?.setTextColor(colors.primary)
        }
    }

    private fun setupListeners() {
        requireView().findViewById<OneTextInputEditText>(R.id.fragment_anyline_manual_entering_number_edit_text)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(old: CharSequence?, start: Int, count: Int, after: Int) {
                    // do nothing
                }

                override fun onTextChanged(old: CharSequence?, start: Int, before: Int, count: Int) {
                    // do nothing
                }

                // Runs after every edit, including programmatic setText. For example, "" gives
                // false and disables Next, "123" enables it, and a null Editable counts as
                // disabled.
                override fun afterTextChanged(editable: Editable?) {
                    requireView().findViewById<OneButton>(R.id.fragment_anyline_manual_entering_next).isEnabled =
                        editable?.isNotEmpty() ?: false
                }
            })

        requireView().findViewById<OneButton>(R.id.fragment_anyline_manual_entering_next).setOnClickListener {
            mainViewModel.state().removeObservers(this)
            mainViewModel.onMeterIdChanged(
                requireView()
                    .findViewById<OneTextInputLayout>(R.id.fragment_anyline_manual_entering_number)
                    .editText
                    ?.text
                    .toString()
            )
            // The scan mode is always AUTO_ANALOG_DIGITAL_METER here, whatever scanningState this
            // screen was opened with.
            findNavController().navigate(
                ManualEnteringFragmentDirections.manualEnteringToScan(
                    MeterScanMode.AUTO_ANALOG_DIGITAL_METER
                )
            )
        }
    }
}
