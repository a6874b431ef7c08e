/*
 * Shows a paged list of traffic news for the widget whose id arrives in the navigation arguments.
 * setupUI builds a query body from that id and the current page, wires the RecyclerView and its
 * scroll listener, then observes the view model's news and network state. Each new Success result
 * is filtered and appended to the list the adapter shares. Reaching the bottom of the list bumps
 * page, rewrites the same query object and requests the next page. isLoading and page are shared
 * by the scroll listener, the success path and the error path, and the error path undoes the page
 * step.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.PublicTransportQueryBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SelectItem
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter.TrafficNewsAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.OneWidgetPublicTransportGraphQlViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportState
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.PublicTransportConfigValues

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrafficNewsFragment : Fragment() {

    /**
     * Created in initRecyclerView around the items list itself, so changes to items show after a
     * notify call.
     */
    private lateinit var adapter: TrafficNewsAdapter
    private val viewModel: OneWidgetPublicTransportGraphQlViewModel by lazy {
        getViewModel()
    }
    /**
     * Set when a next page is requested and cleared on success or error; while true, further
     * scroll-end events start no request.
     */
    private var isLoading = false
    /**
     * LiveData hands its latest value to every new observer, so a recreated view would get the
     * last Success again; comparing by identity keeps those items from being appended twice.
     */
    private var lastSuccess: PublicTransportState<*>? = null
    private val args: TrafficNewsFragmentArgs by navArgs()
    private val viewModelMain: PublicTransportViewModel by sharedViewModel()
    private val config: PublicTransportConfigValues by lazy {
        viewModelMain.configValues
    }

    /**
     * Kept on the fragment rather than the view, so it outlives view recreation and only grows by
     * appended pages.
     */
    private val items = ArrayList<Any>()

    lateinit var query: PublicTransportQueryBody

    /**
     * One-based page number, incremented before each next-page request and decremented if that
     * request fails.
     */
    var page = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.one_widget_public_transport_feed_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setupUI()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Empties the menu before super runs, so this screen shows no options items.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun setupUI() {
        // For example, widgetId 42 on page 1 gives queryParams "42,1".
        query = PublicTransportQueryBody(
            query = getString(
                R.string.one_widget_public_transport_news_query,
                args.widgetId.toString(),
                getString(R.string.news_query_content_type),
                page.toString()
            ),
            queryParams = listOf(
                args.widgetId.toString(),
                page.toString()
            ).joinToString(",")
        )

        initRecyclerView()
        initScrollingListener()

        viewModel.trafficNewsLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PublicTransportState.Success<*> -> if (state !== lastSuccess) {
                    lastSuccess = state
                    onNewsDataResponse((state.entity as List<SelectItem>))
                }
                is PublicTransportState.Loading -> {

                }
                else -> {
                    handleError(state)
                }
            }
        }

        viewModel.networkStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state == NetworkState.NO_CONNECTION) {
                showLostConnectionToast()
            }
        }

        // Only the first page is requested here; on a recreated view whose list is filled, the
        // existing items are shown instead.
        if (items.isEmpty()) {
            viewModel.loadNewsData(query)
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(TileItemDecoration())
        adapter = TrafficNewsAdapter(
            requireContext(),
            items,
            config.defaultImageUrl
        )
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
    }

    private fun initScrollingListener() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // load the next page once the list can't scroll further down
                    if (!isLoading && !recyclerView.canScrollVertically(1)
                    ) {
                        isLoading = true
                        // For example, page 1 becomes 2 and queryParams becomes "42,2", written
                        // into the same query object.
                        page++

                        query.query = getString(
                            R.string.one_widget_public_transport_news_query,
                            args.widgetId.toString(),
                            getString(R.string.news_query_content_type),
                            page.toString()
                        )

                        query.queryParams = listOf(
                            args.widgetId.toString(),
                            page.toString()
                        ).joinToString(",")

                        viewModel.loadNewsData(query)
                    }
                }
            })
    }

    /**
     * Empty results change nothing, so the list and the loading state stay as they are.
     */
    private fun handleError(state: PublicTransportState<*>?) = when (state) {
        is PublicTransportState.Error -> {
            showErrorView()
        }
        is PublicTransportState.Empty -> {
            // no op
        }
        is PublicTransportState.NetworkError -> {
            showNetworkError()
            showErrorView()
        }
        is PublicTransportState.NoConnectionError -> {
            showNoConnection()
            showErrorView()
        }
        else -> {}
    }

    private fun showErrorView() {
        // A failed later page is asked for again on the next scroll to the end.
        if (isLoading) page--
        isLoading = false
        // Example: if page 2 fails, page returns to 1 but the adapter already holds items, so the
        // list stays visible. Only a failed first load with no items shows the error text.
        if (shouldShowErrorView()) {

            requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()

            requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()

        }
    }

    private fun hideErrorView() {
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
    }

    private fun shouldShowErrorView(): Boolean =
        adapter.itemCount == 0 && page == 1

    private fun onNewsDataResponse(oneNewsItems: List<SelectItem>) {
        // Clears an error view left by an earlier failed first load.
        hideErrorView()

        // Only items whose subContentType equals this exact literal are kept, so a page can add
        // fewer items than it returned, or none.
        items.addAll(oneNewsItems.filter { it.subContentType == "Nachrichten" })

        adapter.notifyDataSetChanged()

        // Cleared last, after the items are in place, so the next scroll to the end can ask for
        // the following page.
        isLoading = false
    }
}
