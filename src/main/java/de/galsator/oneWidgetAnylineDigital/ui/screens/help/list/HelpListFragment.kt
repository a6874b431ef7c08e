/*
 * Shows the help list for one widget and opens the details of a tapped answer. The widget id from
 * the navigation arguments is passed to the Koin-created view model and also used to build the
 * help request. The fragment observes the model's state to fill the list and its view events to
 * navigate, and only then asks for the help content.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.help.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.help.list.OneHelpListView
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.help.AnylineHelpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class HelpListFragment : Fragment(R.layout.fragment_anyline_digital_help_list) {
    private val args by navArgs<HelpListFragmentArgs>()
    /**
     * Lazy, so the arguments are read on first use, which comes after the fragment has received
     * them.
     */
    private val widgetId by lazy { args.widgetId }
    private val viewModel by viewModel<AnylineHelpViewModel> { parametersOf(widgetId) }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        viewModel.state().observe(viewLifecycleOwner) {
            // Loading and error states leave the list untouched.
            if (it is StatefulViewModel.State.Success) {
                requireView().findViewById<OneHelpListView>(R.id.fragment_anyline_digital_help_list_view)
                    .setupHelpList(it.data)
            }
        }
        viewModel.viewEvents().observe(viewLifecycleOwner) {
            when (it) {
                is StatefulViewModel.ViewEvent.Action -> {
                    // The first argument of an action event is taken as the tapped answer.
                    showDetails((it.args.firstOrNull() as OneHelpAnswerViewState))
                }

                else -> {
                }
            }
        }

        // This runs on every view creation, so the help is requested again when the view is
        // rebuilt, for example after returning from the details screen.
        getHelp()
    }

    private fun getHelp() {
        // The widget id is formatted into the help string resource as text; for example, id 42
        // fills the placeholder with "42".
        val helpText = getString(R.string.one_widget_anyline_digital_help, widgetId.toString())
        viewModel.getHelp(GetHelpModel(helpText, widgetId))
    }

    private fun showDetails(answerModel: OneHelpAnswerViewState?) {
        // A null answer leads to no navigation.
        if (answerModel != null) {
            findNavController().navigate(
                HelpListFragmentDirections.helpListToDetails(answerModel),
            )
        }
    }
}
