/*
 * Shows the registration-number screen. Its title, description and bottom text come from the
 * widget config held by the shared main view model. Its edit text is refilled from every Success
 * state that the view model emits. Confirm hands the typed value to the view model before it
 * navigates to the third tutorial, while skip navigates there without saving anything. The host
 * must hand in the toolbar listener during onAttach, because onViewCreated uses it straight away.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.registrationnumber

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetAnylineDigital.ui.screens.results.ResultsFragmentArgs
import de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial.TutorialType
import de.galsator.oneWidgetAnylineDigital.ui.views.RegistrationNumberEditText

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RegistrationNumberFragment : Fragment(R.layout.fragment_anyline_digital_registration_number) {

    /**
     * sharedViewModel scopes the view model to the host activity, so this screen reads and writes
     * the same state as the other screens in that activity.
     */
    private val mainViewModel: MainAnylineDigitalViewModel by sharedViewModel()
    private val args: ResultsFragmentArgs by navArgs()
    private val colors: Colors.Common by inject()

    /**
     * This is set only when the host context implements ToolbarTitleChangeListener. Otherwise it
     * stays uninitialised, and reading it in onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onToolbarTitleChangeListener
            .onToolbarTitleChanged(mainViewModel.widgetConfigValues.toolbarTitle.registrationNumber)

        val config = mainViewModel.widgetConfigValues.registrationNumber

        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_registration_number_title).text = config.title
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_registration_number_description).text = config.description
        requireView().findViewById<OneTextView>(R.id.fragment_anyline_digital_registration_number_bottom_text).text = config.bottomText


        requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_registration_number_confirm).setOnClickListener {
            mainViewModel.state().removeObservers(this)
            // The value is read from the edit text at click time, so whatever the user typed, or
            // what the last Success state filled in, is what reaches the view model.
            mainViewModel.onRegistrationNumberChanged(requireView().findViewById<RegistrationNumberEditText>(
                R.id.fragment_anyline_digital_registration_number_edit_text).value)
            findNavController().navigate(RegistrationNumberFragmentDirections.registrationNumberToTutorial(TutorialType.THIRD))
        }

        requireView().findViewById<OneButton>(R.id.fragment_anyline_digital_registration_number_skip).setOnClickListener {
            mainViewModel.state().removeObservers(this)
            findNavController().navigate(RegistrationNumberFragmentDirections.registrationNumberToTutorial(TutorialType.THIRD))
        }

        // Observing with viewLifecycleOwner ties the subscription to this view's life rather than
        // the fragment's. Any state other than Success is ignored and leaves the field as it is.
        mainViewModel.state().observe(viewLifecycleOwner, Observer { state ->

            if (state is StatefulViewModel.State.Success) {
                handleMeterValues(it = state)
            }
       })
    }

    /**
     * Each Success emission overwrites the edit text with the stored registration number, so a new
     * state replaces unsaved typing.
     */
    private fun handleMeterValues(it: StatefulViewModel.State.Success<AnylineMeterState>) {
        val value = it.data.registrationNumberState.registrationNumber
        requireView().findViewById<RegistrationNumberEditText>(
            R.id.fragment_anyline_digital_registration_number_edit_text).setupValues(value)
    }
}
