/*
 * Shows the push history messages held by a view model shared with the activity, and sends a
 * tapped message either to a widget deeplink or to a web URL. On view creation it builds the list
 * adapter, hooks swipe-to-refresh to a reload, and then observes the view model's state. The
 * success state fills the list. The empty and error states switch to the no-items view or show a
 * toast only while the adapter holds no items, so a failed refresh leaves earlier messages on
 * screen. Both kinds of navigation go through the deeplink service, with the view model's widgetId
 * as the source.
 */
package de.galsator.endiosone.oneWidgetPushHistory.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPushHistory.R
import de.galsator.endiosone.oneWidgetPushHistory.ui.adapter.PushHistoryListAdapter
import de.galsator.endiosone.oneWidgetPushHistory.ui.viewState.PushMessageViewState
import de.galsator.endiosone.oneWidgetPushHistory.ui.viewmodel.PushHistoryViewModel
import de.galsator.endiosone.oneWidgetPushHistory.ui.viewmodel.PushHistoryViewModel.State
import kotlinx.android.synthetic.main.fragment_push_history.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PushHistoryListFragment : Fragment(R.layout.fragment_push_history) {
    private val viewModel by sharedViewModel<PushHistoryViewModel>()
    private lateinit var saveSearchesAdapter: PushHistoryListAdapter
    private val logger: OneLogger = UtilsComponent.logger

    private val deeplinkService: OneWidgetLinkService = DeeplinkComponent.deeplinkService
    private val logTag = PushHistoryListFragment::class.java.simpleName
    /**
     * The widget deeplink takes priority. Handling it returns Unit, which is non-null, so the web
     * URL is tried only when linkWidgetDeeplink is null. The debug log runs only when both links
     * are null.
     */
    private val listenerMessageClick: (PushMessageViewState) -> Unit = { message ->
        message.linkWidgetDeeplink?.let { handleWidgetDeeplink(it) }
            ?: message.linkWebUrl?.let { handleWebUrl(it) }
            ?: logger.d(logTag, "No navigation, no widgetId or url is present.")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        // initViews must run first, because the observer in subscribeToVm uses the lateinit
        // adapter and the views it configures.
        initViews()
        subscribeToVm()
    }

    private fun initViews() {
        saveSearchesAdapter = PushHistoryListAdapter().apply {
            listenerItemClick = listenerMessageClick
        }

        fragment_push_history_recyclerView
            .apply {
                addItemDecoration(TileItemDecoration())
                adapter = saveSearchesAdapter
            }

        // The refresh only asks for new notifications. The spinner is then turned on and off by
        // the observed state, not here.
        fragment_push_history_swipe_refresh.setOnRefreshListener {
            viewModel.getNotifications()
        }
    }

    private fun subscribeToVm() {
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. The
        // spinner shows exactly while the state is Loading. The else branch, Loading included,
        // changes nothing else. Empty with items already listed also changes nothing.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            fragment_push_history_swipe_refresh.isRefreshing = state is State.Loading
            when (state) {
                is State.Success -> handleSuccess(state.messages)
                is State.Empty ->
                    if (shouldShowErrorView()) showEmptyDataToast()
                is State.Error, is State.NetworkError, is State.NoConnection -> handleError(state)
                else -> {}
            }
        })
    }

    private fun handleSuccess(result: List<PushMessageViewState>) {
        hideErrorView()
        saveSearchesAdapter.submitList(result)
        fragment_push_history_swipe_refresh.isRefreshing = false
        fragment_push_history_no_items.gone()
        fragment_push_history_recyclerView.visible()
    }

    /**
     * Error only swaps to the no-items view, and only when the list is empty. NetworkError and
     * NoConnection also show their own message even when the list is kept.
     */
    private fun handleError(state: State) {
        showErrorView()
        when (state) {
            is State.NetworkError -> showNetworkError()
            is State.NoConnection -> showNoConnection()
            else -> {}
        }
    }

    private fun showErrorView() {
        if (shouldShowErrorView()) {
            fragment_push_history_no_items.visible()
            fragment_push_history_recyclerView.gone()
        }
    }

    private fun hideErrorView() {
        fragment_push_history_no_items.gone()
        fragment_push_history_recyclerView.visible()
    }

    private fun shouldShowErrorView(): Boolean {
        // A null adapter gives null == 0, which is false. So only an attached adapter with zero
        // items counts as empty. For example, with 3 items shown, an error keeps the list visible.
        return fragment_push_history_recyclerView.adapter?.itemCount == 0
    }

    private fun handleWidgetDeeplink(link: PushMessageViewState.Link.WidgetDeeplink) {
        logger.d(logTag, "handleWidgetDeeplink: ${link.widgetId}")

        // The converted value is not used; the destination gets link.widgetId itself. The let
        // block evaluates to Unit, so the final log runs only when widgetId is null.
        link.widgetId?.toLong()?.let {
            with(deeplinkService) {
                // The source pairs the hosting widget's id with a fixed tag for this screen. A
                // failed navigation is only logged and is not shown to the user.
                val source = OneWidgetLinkService.Source.Widget(
                    viewModel.widgetId,
                    "one_widget_push_history"
                )
                val destination = OneWidgetLinkService.Destination.Widget(link.widgetId, null)
                val navResult = navigateTo(OneWidgetLinkService.NavigationParams(source, destination))
                if (navResult is OneResult.Error) {
                    logger.d(logTag, "No navigation, ${navResult.message}")
                }
            }
        } ?: logger.d(logTag, "No navigation, widgetId is null.")
    }

    /**
     * No null check is done here: the URL is passed to the destination as it is, and the deeplink
     * service's result decides whether navigation happens.
     */
    private fun handleWebUrl(webUrl: PushMessageViewState.Link.WebUrl) {
        logger.d(logTag, "handleWebUrl: $webUrl")

        with(deeplinkService) {
            val source = OneWidgetLinkService.Source.Widget(
                viewModel.widgetId,
                "one_widget_push_history"
            )
            val destination = OneWidgetLinkService.Destination.WebUrl(webUrl.url)
            val navResult = navigateTo(OneWidgetLinkService.NavigationParams(source, destination))
            if (navResult is OneResult.Error) {
                logger.d(logTag, "No navigation, ${navResult.message}")
            }
        }
    }
}
