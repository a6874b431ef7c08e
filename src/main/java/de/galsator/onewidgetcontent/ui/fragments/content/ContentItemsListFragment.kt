/*
 * Shows content items as a list that loads one page at a time, inside a parent fragment whose
 * ContentItemsViewModel instance it shares. The view model's contentData drives the screen. Each
 * emission clears the loading and error views, then either adds a name-sorted page to the adapter
 * or passes the failure state to handleError. Scrolling near the end triggers the pagination
 * listener, which sets isLoading and asks the view model for more; the next emission clears
 * isLoading again. The options menu, offered only when the tile config allows a map, switches the
 * shared view type to MAP.
 */
package de.galsator.onewidgetcontent.ui.fragments.content

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.ui.adapters.OneWidgetContentItemAdapter
import de.galsator.onewidgetcontent.ui.adapters.OneWidgetContentPaginationListener
import de.galsator.onewidgetcontent.util.OneWidgetContentTileItemDecoration

import kotlinx.android.synthetic.main.one_widget_content_list_fragment.view.*

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ContentItemsListFragment : Fragment(R.layout.one_widget_content_list_fragment) {

    /**
     * Scoped to the parent fragment, so this list reads the same instance the parent created with
     * its widget and category parameters; the fragment must be hosted by a parent fragment, or
     * requireParentFragment throws.
     */
    private val viewModel: ContentItemsViewModel by lazy {
        getSharedViewModel(ContentItemsViewModel::class, null, {
            requireParentFragment()
        })
    }
    /**
     * Both flags are polled by the pagination listener; isLoading is set when a page is requested
     * and cleared on the next contentData emission, whatever its state.
     */
    private var isLastPage = false
    private var isLoading = false
    private var contentAdapter = OneWidgetContentItemAdapter()
    /**
     * Falls back to -1 only when the fragment has no arguments; a bundle without the key, or with
     * a null id, gives 0.
     */
    private val categoryId: Int by lazy {
        arguments?.getInt(CATEGORY_ID_KEY) ?: -1
    }
    private val widgetId: Int by lazy {
        arguments?.getInt("widgetId") ?: -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is enabled only when the tile widget config allows the map, so
        // onCreateOptionsMenu is not called otherwise.
        val showMap = viewModel.tileWidgetConfig.showMap
        Log.d(ContentItemsListFragment::class.java.simpleName, "showMap: $showMap")
        setHasOptionsMenu(showMap)

        initRecyclerView()

        // Every state, success or failure, first resets the progress and error views and clears
        // isLoading so the listener may request the next page.
        viewModel.contentData.observe(viewLifecycleOwner, { state ->
            hideEmptyState()
            isLoading = false
            if (state is ContentState.Success) {
                // Items are ordered case-insensitively by name, and sortedBy places items with a
                // null name first; only this incoming page is sorted before it is handed to
                // addData.
                val sortedData = state.entity.sortedBy { it.name?.toLowerCase() }
                contentAdapter.addData(sortedData)
            } else {
                handleError(state)
            }
        })

        // Separate from contentData, this only toggles the progress bar, which hideEmptyState also
        // hides whenever data arrives.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, { shouldShowLoading ->
            if (shouldShowLoading) {
                requireView().progressBar.visible()
            } else {
                requireView().progressBar.gone()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.one_widget_content_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the map action changes the view type; the parent observes contentViewType and swaps
        // in the map child. The super result is returned either way.
        if (item.itemId == R.id.action_map) {
            viewModel.changeViewType(ContentViewType.MAP)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initRecyclerView() {
        // The same manager instance goes to the pagination listener so it measures positions in
        // this recycler view.
        val linearLayoutManager = LinearLayoutManager(activity)
        with(requireView().recyclerView) {
            layoutManager = linearLayoutManager
            adapter = contentAdapter
            addItemDecoration(OneWidgetContentTileItemDecoration(resources.getDimensionPixelSize(R.dimen.two_grid_unit)))
            addOnScrollListener(object :
                OneWidgetContentPaginationListener(linearLayoutManager) {
                override fun loadMoreItems() {
                    Log.e("ContentList", "!!!load MORE!!!!!")
                    // Set before the request so the listener does not fire again while this page
                    // is in flight.
                    isLoading = true
                    loadMoreContentData()
                }

                override fun isLastPage(): Boolean {
                    return isLastPage
                }

                override fun isLoading(): Boolean {
                    return isLoading
                }
            })
        }
    }

    /**
     * Shows the progress bar and requests the next page from the shared view model; does nothing
     * once isLastPage is true, and skips the request when the fragment has no context.
     */
    fun loadMoreContentData() {
        if (!isLastPage) {
            requireView().progressBar?.apply {
                visible()
            }
            context?.let {
                viewModel.loadContent(it)
            }
        }
    }

    /**
     * Error views appear only while the adapter is empty, so a failed later page keeps the items
     * already shown, while the network and connection messages show regardless. For example, with
     * 20 items loaded a NetworkError only shows its message. Empty shows its toast only when
     * nothing has been loaded yet.
     */
    private fun handleError(state: ContentState<*>) {
        when (state) {
            is ContentState.Error -> {
                showErrorView()
            }
            is ContentState.Empty -> {
                if (shouldShowErrorView()) {
                    showEmptyDataToast()
                }
            }
            is ContentState.NetworkError -> {
                showNetworkError()
                showErrorView()
            }
            is ContentState.NoConnectionError -> {
                showNoConnection()
                showErrorView()
            }
            else -> {}
        }
    }

    /**
     * Method that shows an TextView in case that some error
     * occurs while data was being fetched.
     */
    private fun showErrorView() {
        if (shouldShowErrorView()) {
            requireView().errorMessageTextView.visible()
            requireView().recyclerView.gone()
        }
    }

    /**
     * Called on every contentData emission before the state is inspected, so an error view left by
     * an earlier failure is cleared once any new state arrives.
     */
    private fun hideEmptyState() {
        requireView().progressBar.gone()
        requireView().recyclerView.visible()
        requireView().errorMessageTextView.gone()
    }

    /**
     * Checks whether the list has no data yet.
     * @return Boolean true if the adapter holds no items.
     */
    private fun shouldShowErrorView(): Boolean {
        return contentAdapter.itemCount == 0
    }

    companion object {
        private const val CATEGORY_ID_KEY = "id"

        /**
         * categoryId is stored under the same key the categoryId getter reads, and widgetId is
         * stored as a Long under "widgetId".
         */
        fun newInstance(widgetId: Long?, categoryId: Int?): ContentItemsListFragment {
            return ContentItemsListFragment().apply {
                arguments = bundleOf(
                    CATEGORY_ID_KEY to categoryId,
                    "widgetId" to widgetId
                )
            }
        }
    }
}
