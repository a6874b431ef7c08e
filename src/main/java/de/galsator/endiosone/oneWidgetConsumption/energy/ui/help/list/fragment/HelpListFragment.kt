/*
 * Shows the help list for one consumption widget. The widget id comes from the navigation
 * arguments, is handed to the Koin-provided HelpViewModel and is embedded in the help question.
 * onAttach must run before onViewCreated, because the listener used to set the toolbar title is
 * taken from the host there. onViewCreated swaps the back arrow for a close icon, shows the
 * progress bar, subscribes to the view model, then requests help. A Success state fills the list,
 * other states show an error, and Action events open the detail screen.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.list.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.help.list.OneHelpListView
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.ToolbarTitleChangeListener
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.list.viewmodel.HelpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class HelpListFragment :
    Fragment(R.layout.fragment_consumption_help_list),
    KoinComponent {

    private val args: HelpListFragmentArgs by navArgs()
    /**
     * Lazy, so the navigation arguments are read only on first use, once the fragment has its
     * arguments.
     */
    private val widgetId by lazy { args.widgetId }
    /**
     * parametersOf passes widgetId to the view model definition when the view model is first
     * accessed.
     */
    private val viewModel: HelpViewModel by viewModel { parametersOf(widgetId) }
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore the back arrow before leaving the help list
        val callback =
            object : OnBackPressedCallback(true) {
                // Puts back the arrow icon that onViewCreated replaced with a close icon, then
                // pops this screen by hand, since this callback consumes the back press.
                override fun handleOnBackPressed() {
                    val activity = this@HelpListFragment.activity as AppCompatActivity
                    activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                    findNavController().popBackStack()
                }
            }
        // Passing the fragment as owner ties the callback to this fragment's lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.hilfe_title))
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        requireView().findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress)
            .visible()
        subscribeToVm()
        getHelp()
    }

    private fun subscribeToVm() {
        // Every emitted state hides the progress bar first, whether it is a success or not.
        viewModel.state().observe(viewLifecycleOwner) { state ->
            requireView().findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress)
                .gone()
            if (state is StatefulViewModel.State.Success) {
                requireView().findViewById<OneHelpListView>(R.id.fragment_consumption_help_list_view)
                    .setupHelpList(
                        state.data
                    )
            } else {
                // For states other than Success, the lambda that shows the list's error view is
                // handed to handleNonSuccessState.
                handleNonSuccessState(state) {
                    requireView().findViewById<OneHelpListView>(R.id.fragment_consumption_help_list_view)
                        .showError()
                }
            }
        }
        viewModel.viewEvents().observe(viewLifecycleOwner) { event ->
            when (event) {
                is StatefulViewModel.ViewEvent.Action -> {
                    // The first argument of an Action event is taken as the answer to open.
                    showDetails(event.args.firstOrNull() as OneHelpAnswerViewState)
                }
                else -> Unit
            }
        }
    }

    private fun showDetails(answerModel: OneHelpAnswerViewState?) {
        if (answerModel != null) {
            findNavController().navigate(
                HelpListFragmentDirections.actionListToDetails(
                    answerModel
                )
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity has to implement ToolbarTitleChangeListener, or this cast throws.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    private fun getHelp() {
        requireView().findViewById<ProgressBar>(R.id.fragment_consumption_help_list_progress)
            .visible()
        // The widget id is formatted into the help string resource, so a widget id of 7 inserts
        // "7".
        val question = getString(R.string.one_widget_consumption_help, widgetId.toString())
        viewModel.getHelp(GetHelpModel(question, widgetId))
    }
}
