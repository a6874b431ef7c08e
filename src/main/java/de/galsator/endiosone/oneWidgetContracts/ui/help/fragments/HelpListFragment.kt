/*
 * Shows the help list for the widget whose id the activity-scoped MainViewModel holds, and opens
 * an answer's detail screen when one is picked. The fragment lifecycle drives the flow: onAttach
 * takes the host as title listener, and onViewCreated sets the title and close icon, subscribes to
 * HelpViewModel's state and events, then sends a help request built from the widget id. Every
 * state hides the spinner, then either fills the list or goes to the shared non-success handling
 * with an error view. An Action event carries the chosen answer into navigation.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.help.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.help.list.OneHelpListView
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetContracts.R
import de.galsator.endiosone.oneWidgetContracts.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetContracts.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetContracts.ui.help.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetContracts.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class HelpListFragment : Fragment(R.layout.fragment_contracts_help_list), KoinComponent {

    /**
     * Scoped to the host activity, so widgetId here is the same value other fragments of that
     * activity see.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * The lambda runs on first access, so mainViewModel must be reachable then; the widget id
     * becomes a construction parameter of HelpViewModel.
     */
    private val viewModel: HelpViewModel by viewModel { parametersOf(mainViewModel.widgetId) }
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit listener is set in onAttach, which the fragment lifecycle runs before
        // onViewCreated.
        toolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.help_title))

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        view.findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress).visible()
        // Observers are registered before the request is sent so its outcome reaches this view.
        subscribeToVm()
        getHelp()
    }

    private fun subscribeToVm() {
        viewModel.state().observe(viewLifecycleOwner, Observer { state ->
            view!!.findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress).gone()
            when (state) {
                is StatefulViewModel.State.Success -> {
                    view!!.findViewById<OneHelpListView>(R.id.fragment_consumption_help_list_view).setupHelpList(state.data)
                }
                else -> {
                    // The lambda supplies the error view for whatever case the shared handler
                    // routes to it.
                    handleNonSuccessState(state) {
                        view!!.findViewById<OneHelpListView>(R.id.fragment_consumption_help_list_view).showError()
                    }
                }
            }
        })

        viewModel.viewEvents().observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.Action -> {
                    // An Action's first argument is taken as the answer the user picked.
                    showDetails(event.args.firstOrNull() as OneHelpAnswerViewState)
                }
                else -> Unit
            }
        })
    }

    private fun showDetails(answerModel: OneHelpAnswerViewState?) {
        answerModel?.let {
            val directions = HelpListFragmentDirections.actionContractsHelpListFragmentToContractsHelpDetailFragment(it)
            findNavController().navigate(directions)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement ToolbarTitleChangeListener.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    private fun getHelp() {
        view!!.findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress).visible()
        // For widgetId 7 the request carries the help string formatted with "7" plus the raw id 7.
        viewModel.getHelp(
            HelpRequest(
                getString(R.string.one_widget_contracts_help, mainViewModel.widgetId.toString()),
                mainViewModel.widgetId
            )
        )
    }
}
