/*
 * Shows the help list for the current widget and opens an answer's detail screen when the list
 * reports an action. It shares MainViewModel with the activity to read the widget id, which is
 * also the parameter that HelpViewModel is created with. On view creation it sets the toolbar,
 * shows the progress bar, registers observers and then requests help. Each state hides the
 * progress bar and then either fills the list or goes to shared non-success handling with an error
 * fallback.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.help.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.help.list.OneHelpListView
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetProfilePremium.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetProfilePremium.ui.help.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetProfilePremium.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class HelpListFragment : Fragment(R.layout.fragment_contracts_help_list), KoinComponent {
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener
    /**
     * Scoped to the activity's ViewModelStore, so the widget id is the same one the activity
     * holds.
     */
    private val mainViewModel: MainViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    /**
     * The parameter lambda runs when the view model is first created and reads widgetId from the
     * shared model at that moment.
     */
    private val viewModel: HelpViewModel by viewModel { parametersOf(mainViewModel.widgetId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.help_title))
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        requireView().findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress).visible()
        subscribeToVm()
        getHelp()
    }

    private fun subscribeToVm() {

        // Both observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and registered again in each onViewCreated.
        viewModel.state().observe(
            viewLifecycleOwner,
            Observer { state ->
                requireView().findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress).gone()
                when (state) {
                    is StatefulViewModel.State.Success<*> -> {
                        requireView().findViewById<OneHelpListView>(R.id.fragment_consumption_help_list_view).setupHelpList(state.data as OneHelpListViewState)
                    }
                    else -> {
                        // Every state other than Success goes to the shared handler, and the
                        // lambda passed shows the list's error view.
                        this.handleNonSuccessState(state) {
                            requireView().findViewById<OneHelpListView>(R.id.fragment_consumption_help_list_view).showError()
                        }
                    }
                }
            }
        )

        // Only Action events are handled, and their first argument is taken as the answer to open;
        // other event types are ignored.
        viewModel.viewEvents().observe(
            viewLifecycleOwner,
            Observer { event ->
                when (event) {
                    is StatefulViewModel.ViewEvent.Action -> showDetails(event.args.firstOrNull() as OneHelpAnswerViewState)
                    else -> {}
                }
            }
        )
    }

    private fun showDetails(answerModel: OneHelpAnswerViewState?) {
        // A null answer leaves the screen unchanged and does not navigate.
        if (answerModel != null) {
            findNavController().navigate(
                HelpListFragmentDirections.actionHelpListFragmentToHelpDetailFragment(
                    answerModel
                )
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    /**
     * Shows the progress bar again, so every call displays it until the next state arrives and
     * hides it.
     */
    private fun getHelp() {
        requireView().findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress)
            .visible()
        // The widget id is formatted into a string resource to build the query text, and the same
        // id is also sent on its own in the request.
        val query = getString(R.string.one_widget_contracts_help,mainViewModel.widgetId.toString())
        viewModel.getHelp(HelpRequest(query,mainViewModel.widgetId))
    }
}
