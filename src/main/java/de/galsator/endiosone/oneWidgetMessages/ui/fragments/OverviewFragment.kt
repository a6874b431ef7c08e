/*
 * Shows a list of messages held by an activity-scoped MainViewModel, switching between the list
 * and a no-items text by the view model's state. When the view is created it sets the activity
 * title from the tile config, then wires the adapter, item decoration and pull-to-refresh, starts
 * observing state and requests a load. Each state emission stops the refresh spinner. A success
 * shows the list and submits its data to the adapter; any other state goes to
 * handleNonSuccessState, with showErrorView passed as its callback.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.fragments

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.galsator.endiosone.foundation.fragment.handleNonSuccessState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetMessages.R
import de.galsator.endiosone.oneWidgetMessages.ui.adapter.MessagesOverviewAdapter
import de.galsator.endiosone.oneWidgetMessages.ui.decorations.OverviewItemDecoration
import de.galsator.endiosone.oneWidgetMessages.ui.viewmodel.MainViewModel

class OverviewFragment : Fragment(R.layout.fragment_messages_overview) {

    /**
     * activityViewModels scopes the view model to the host activity, so any fragment in that
     * activity shares its state and tile config.
     */
    private val viewModel: MainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().title = viewModel.tileWidgetConfig.tileData.title
        initViews()
    }

    private fun initViews() {
        // The adapter is created once per view and captured by the observer below, which feeds it
        // each successful result.
        val messagesOverviewAdapter = MessagesOverviewAdapter(viewModel.tileWidgetConfig.tileData.defaultImage)
        requireView().findViewById<RecyclerView>(R.id.fragment_messages_overview_recycler_view).run {
            adapter = messagesOverviewAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.fragment_messages_overview_recycler_view).addItemDecoration(
            OverviewItemDecoration(requireView().findViewById<RecyclerView>(R.id.fragment_messages_overview_recycler_view).context))

        requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).apply {
            setOnRefreshListener {
                viewModel.loadData()
            }
        }

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed; the
        // spinner is reset on every state so it stops on failure as well as success.
        viewModel.state().observe(viewLifecycleOwner) { state ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false

            when(state) {
                is StatefulViewModel.State.Success -> {
                    requireView().findViewById<OneTextView>(R.id.fragment_messages_overview_no_items_text).gone()
                    requireView().findViewById<RecyclerView>(R.id.fragment_messages_overview_recycler_view).visible()
                    messagesOverviewAdapter.submitList(state.data)
                }
                else -> handleNonSuccessState(state) {
                    showErrorView()
                }
            }
        }

        // Starts the first load without a pull gesture; pull-to-refresh calls the same method.
        viewModel.loadData()
    }

    /**
     * Reverses the success branch by showing the no-items text and hiding the list.
     */
    private fun showErrorView() {
        requireView().findViewById<OneTextView>(R.id.fragment_messages_overview_no_items_text).visible()
        requireView().findViewById<RecyclerView>(R.id.fragment_messages_overview_recycler_view).gone()
    }
}
