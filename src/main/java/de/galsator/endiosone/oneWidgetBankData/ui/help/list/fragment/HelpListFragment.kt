/*
 * Shows the help list for the current bank data widget. It sets the toolbar title and close icon,
 * then loads help entries through HelpViewModel, keyed by the widget id from the activity-scoped
 * MainViewModel, and renders them in OneHelpListView. Action events from the view model carry the
 * selected answer, which is passed to the detail screen. Back presses leave the whole help graph.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.help.list.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.help.list.OneHelpListView
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetBankData.R
import de.galsator.endiosone.oneWidgetBankData.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetBankData.ui.help.list.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.ToolbarTitleChangeListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent

class HelpListFragment : Fragment(R.layout.fragment_bank_data_help_list), KoinComponent {

    /**
     * Set in onAttach from the host context, so the host activity must implement
     * ToolbarTitleChangeListener or the cast there throws.
     */
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    /**
     * Scoped to the activity, so this fragment shares the MainViewModel instance the activity
     * holds.
     */
    private val mainViewModel: MainViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val widgetId: Long by lazy { mainViewModel.widgetId }

    private val viewModel: HelpViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                // Restores the back arrow that onViewCreated replaced with the close icon, then
                // pops the help graph inclusively, leaving the help flow in one step.
                findNavController().popBackStack(R.id.nav_graph_bank_data_help, true)
            }
        }
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is dropped when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.bank_data_help_title))
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        requireView().findViewById<ProgressBar>(R.id.fragment_bank_data_help_list_progress).visible()

        setHasOptionsMenu(false)

        // Subscribes before requesting, so the state produced by getHelp reaches this view's
        // observers.
        subscribeToVm()
        getHelp()
    }

    private fun subscribeToVm() {
        // Any state hides the progress bar. Success fills the list, and other states go to
        // handleNonSuccessState with a callback that shows the list's error view.
        viewModel.state().observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<ProgressBar>(R.id.fragment_bank_data_help_list_progress).gone()
            if (state is StatefulViewModel.State.Success) {
                requireView().findViewById<OneHelpListView>(R.id.fragment_bank_data_help_list_view)
                    .setupHelpList(state.data)
            } else {
                handleNonSuccessState(state) {
                    requireView().findViewById<OneHelpListView>(R.id.fragment_bank_data_help_list_view)
                        .showError()
                }
            }
        })
        // Only Action events are handled, and their first argument is taken as the answer to open.
        viewModel.viewEvents().observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.Action -> showDetails(answerModel = (event.args.firstOrNull()) as OneHelpAnswerViewState)
                else -> Unit
            }
        })
    }

    private fun showDetails(answerModel: OneHelpAnswerViewState?) {
        if (answerModel != null) {
            findNavController().navigate(HelpListFragmentDirections.actionListToDetails(answerModel))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    private fun getHelp() {
        requireView().findViewById<ProgressBar>(R.id.fragment_bank_data_help_list_progress).visible()
        // The question id is the help string resource formatted with the widget id as its
        // argument, so widget 42 passes "42".
        val questionId =
            getString(R.string.one_widget_bank_data_help, widgetId.toString())
        viewModel.getHelp(GetHelpModel(questionId, widgetId))
    }
}
