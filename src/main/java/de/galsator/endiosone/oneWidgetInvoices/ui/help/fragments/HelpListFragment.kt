/*
 * Shows the help list for the current widget. On view creation it sets the toolbar title and a
 * close icon, shows the progress bar, starts observing the view model and then requests help
 * content. Each state update hides the progress bar and either fills the list or shows an error.
 * An Action event opens the detail screen for the chosen answer. onAttach must run before
 * onViewCreated, because the title listener is a lateinit taken from the host context.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.help.fragments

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
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetInvoices.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetInvoices.ui.help.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetInvoices.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class HelpListFragment : Fragment(R.layout.fragment_invoices_help_list), KoinComponent {

    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * The help view model is built with the widget id from the activity-scoped MainViewModel, so
     * both work on the same widget.
     */
    private val viewModel: HelpViewModel by viewModel { parametersOf(mainViewModel.widgetId) }
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This uses the listener set in onAttach; if it had not been assigned, the lateinit access
        // would throw.
        toolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.help_title))
        (activity as AppCompatActivity)
            .supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        requireView().findViewById<ProgressBar>(R.id.fragment_invoices_help_list_progress).visible()

        // Observers are registered before the request is made, and both are tied to
        // viewLifecycleOwner.
        subscribeToVm()
        getHelp()
    }

    private fun subscribeToVm() {
        viewModel.state().observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<ProgressBar>(R.id.fragment_invoices_help_list_progress).gone()
            if (state is StatefulViewModel.State.Success) {
                requireView().findViewById<OneHelpListView>(R.id.fragment_invoices_help_list_view)
                    .setupHelpList(state.data)
            } else {
                // For states other than Success, the shared helper gets a fallback that puts the
                // list view into its error display.
                handleNonSuccessState(state) {
                    requireView().findViewById<OneHelpListView>(R.id.fragment_invoices_help_list_view).showError()
                }
            }
        })
        viewModel.viewEvents().observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.Action -> showDetails(event.args.firstOrNull() as OneHelpAnswerViewState)
                else -> Unit
            }
        })
    }

    private fun showDetails(answerModel: OneHelpAnswerViewState?) {
        if(answerModel != null) {
            findNavController().navigate(HelpListFragmentDirections.actionContractsHelpListFragmentToContractsHelpDetailFragment(answerModel))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ToolbarTitleChangeListener; otherwise this cast throws
        // a ClassCastException while attaching.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    private fun getHelp() {
        requireView().findViewById<ProgressBar>(R.id.fragment_invoices_help_list_progress).visible()
        // The request carries a resource string formatted with the widget id, together with the id
        // itself.
        viewModel.getHelp(
            HelpRequest(
                getString(R.string.one_widget_invoices_help, mainViewModel.widgetId.toString()), mainViewModel.widgetId
            )
        )
    }
}
