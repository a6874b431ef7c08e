/*
 * Shows a city guide widget's tours in a vertical list, reloads them on pull to refresh, and opens
 * a tour's stations when one is tapped. The view model supplies three streams that are observed
 * for the view's lifetime: the tour list, a loading flag and error states. Each of them drives the
 * pull-to-refresh spinner, and tours or errors switch the screen between the list and a no-items
 * view. Error handling checks the adapter's item count, so an error only replaces the list when no
 * tours are shown yet.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetCityGuide.R
import de.galsator.endiosone.oneWidgetCityGuide.adapter.ToursListAdapter
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideBody
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideTour
import de.galsator.endiosone.oneWidgetCityGuide.ui.viewmodel.CityGuideState

internal class CityGuideToursListFragment : CityGuideBaseFragment(), ToursListAdapter.TourListListener {

    private lateinit var toursAdapter: ToursListAdapter

    override fun layoutId(): Int {
        return R.layout.one_widget_city_guide_tours_list_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // initViews must run before subscribeToViewModel because the tours observer uses the
        // lateinit adapter created there.
        initViews()
        subscribeToViewModel()
    }

    private fun initViews() {
        // The fragment passes itself as the click listener, and the configured default image is
        // used for tiles.
        toursAdapter = ToursListAdapter(this, viewModel.configValues.tileData.defaultImage)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(TileItemDecoration())
        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        recyclerView.adapter = toursAdapter

        // Pull to refresh reloads the tours of this widget
        requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).setOnRefreshListener {
            // The query is the string resource formatted with this widget's id. The reloaded list
            // arrives through the tours observer, not here.
            viewModel.getTours(
                CityGuideBody(
                    String.format(
                        getString(R.string.one_widget_city_guide_query_tours),
                        viewModel.widgetId
                    )
                )
            )
        }
    }

    private fun subscribeToViewModel() {
        viewModel.tours.observe(viewLifecycleOwner, { tours ->
            hideErrorView()
            toursAdapter.submitList(tours)
            // Arriving data ends any refresh spinner, even if no loading=false value was emitted.
            requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
        })

        viewModel.loadingListLiveData.observe(viewLifecycleOwner, { isLoading ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing =
                isLoading
        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, {
            // An error also ends the spinner, so a failed refresh does not keep it spinning.
            requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
            handleError(it)
        })
    }

    override fun onItemClicked(item: CityGuideTour) {
        // The tour id reaches the stations screen as the "tourId" argument.
        findNavController().navigate(CityGuideToursListFragmentDirections.toursToStations(item.id))
    }

    override fun setToolBackButtonListener() {
        requireActivity().findViewById<OneToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().onNavigateUp()
        }
    }

    /**
     * Error shows the no-items view. Empty only shows a toast while the list is empty. Network and
     * no-connection errors always show their message, but showErrorView only hides the list when
     * it is empty. For example, with 5 tours shown, a NetworkError shows its message and the 5
     * tours stay visible. Other states are ignored.
     */
    private fun handleError(it: CityGuideState<*>) {
        when (it) {
            is CityGuideState.Error -> showErrorView()
            is CityGuideState.Empty -> if (shouldShowErrorView()) {
                showEmptyDataToast()
            }
            is CityGuideState.NetworkError -> {
                showNetworkError()
                showErrorView()
            }
            is CityGuideState.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> {}
        }
    }

    private fun showErrorView() {
        if (shouldShowErrorView()) {
            requireView().findViewById<OneTextView>(R.id.noItemsView)
                .visible()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
        }
    }

    private fun hideErrorView() {
        requireView().findViewById<OneTextView>(R.id.noItemsView).gone()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
    }

    /**
     * This returns false when no adapter is set, so the error view is then never shown.
     */
    private fun shouldShowErrorView(): Boolean {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = recyclerView.adapter
        return adapter != null && adapter.itemCount == 0
    }
}
