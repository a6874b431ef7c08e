/*
 * Lists help entries for one widget and opens the details of a chosen entry. The widget id from
 * the navigation arguments is passed to the Koin view model as a parameter and is also built into
 * the search request. On view creation the fragment starts observing the view model's state and
 * view events before it calls getHelp, so any results that arrive afterwards reach the list view.
 * An Action event that carries an answer navigates to the details screen.
 */
package de.galsator.oneWidgetAnyline.ui.screens.help.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.help.list.OneHelpListView
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.oneWidgetAnyline.R
import de.galsator.oneWidgetAnyline.domain.models.GetHelpModel
import de.galsator.oneWidgetAnyline.ui.screens.help.AnylineHelpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class HelpListFragment : Fragment(R.layout.fragment_anyline_help_list) {

    private val args: HelpListFragmentArgs by navArgs()
    /**
     * The property is lazy, so the arguments bundle is read only when the view model or getHelp
     * first needs the id.
     */
    private val widgetId: Long by lazy { args.widgetId }

    private val viewModel: AnylineHelpViewModel by viewModel { parametersOf(widgetId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(
            R.drawable.ic_close
        )

        // Only a Success state fills the list; other states leave the view unchanged.
        viewModel.state().observe(viewLifecycleOwner) { state ->
            if (state is StatefulViewModel.State.Success) {
                requireView().findViewById<OneHelpListView>(
                    R.id.fragment_anyline_help_list_view
                ).setupHelpList(state.data)
            }
        }

        viewModel.viewEvents().observe(viewLifecycleOwner) { viewEvent ->
            when (viewEvent) {
                is StatefulViewModel.ViewEvent.Action -> {
                    // The answer is expected as the first of the event's arguments.
                    showDetails(viewEvent.args.firstOrNull() as OneHelpAnswerViewState)
                }
                else -> {
                    // Ignore
                }
            }
        }

        getHelp()

    }

    private fun getHelp() {
        // The id is passed to the string resource as text, so widget 42 is formatted in as "42".
        val searchTerm: String = getString(R.string.one_widget_anyline_help, widgetId.toString())
        val searchModel = GetHelpModel(searchTerm, widgetId)
        viewModel.getHelp(searchModel)
    }

    private fun showDetails(answerModel: OneHelpAnswerViewState?) {
        // A null answer causes no navigation.
        answerModel?.let {
            findNavController().navigate(
                HelpListFragmentDirections.helpListToDetails(answerModel)
            )
        }
    }
}
