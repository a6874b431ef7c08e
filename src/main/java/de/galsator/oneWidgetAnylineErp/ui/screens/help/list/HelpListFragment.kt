/*
 * Shows the help list for one widget. The widget ID from the navigation arguments parameterises
 * the Koin-provided view model, and onViewCreated subscribes to its state and events before it
 * requests help. A Success state fills the list view, and an Action event carries the chosen
 * answer and navigates to the details screen. All other states and events are ignored.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.help.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.help.list.OneHelpListView
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineErp.ui.screens.help.viewmodel.AnylineErpHelpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class HelpListFragment : Fragment(R.layout.fragment_anyline_erp_help_list) {

    private val args: HelpListFragmentArgs by navArgs()
    /**
     * Read lazily, so the navigation arguments are first touched when the view model is created
     * inside onViewCreated.
     */
    private val widgetId: Long by lazy {
        args.widgetId
    }

    private val viewModel: AnylineErpHelpViewModel by viewModel { parametersOf(widgetId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        // Observing with viewLifecycleOwner limits updates to while the view exists, so
        // requireView in the callback has a view; loading or error states leave the list
        // unchanged.
        viewModel.state().observe(viewLifecycleOwner) { helpListState ->
            when (helpListState) {
                is StatefulViewModel.State.Success<OneHelpListViewState> -> {
                    requireView().findViewById<OneHelpListView>(R.id.fragment_anyline_help_list_view)
                        .setupHelpList(helpListState.data)
                }
                else -> {}
            }
        }

        viewModel.viewEvents().observe(viewLifecycleOwner) { viewEvent: StatefulViewModel.ViewEvent ->
            when (viewEvent) {
                is StatefulViewModel.ViewEvent.Action -> {
                    // The first action argument is expected to be the selected answer
                    val answerModel = viewEvent.args.firstOrNull() as OneHelpAnswerViewState
                    showDetails(answerModel)
                }
                else -> {}
            }
        }

        // Help is requested after both observers are attached, and again each time the view is
        // recreated, for example when returning from the details screen.
        getHelp()
    }

    private fun getHelp() {
        // The same widget ID fills the help string and is also sent as widgetId.
        val helpText = getString(R.string.one_widget_anyline_erp_help, widgetId.toString())
        // With widgetId 42, the string resource is formatted with "42" and the model carries that
        // text plus 42 as a Long.
        val model = GetHelpModel(
            query = helpText,
            widgetId = widgetId,
        )
        viewModel.getHelp(model)
    }


    /**
     * A null answer is skipped without navigating; otherwise the generated direction passes it to
     * the details screen as its "answer" argument.
     */
    private fun showDetails(answerModel: OneHelpAnswerViewState?) {
        answerModel?.let {
            findNavController().navigate(
                HelpListFragmentDirections.helpListToDetails(
                    answer = it
                )
            )
        }
    }
}
