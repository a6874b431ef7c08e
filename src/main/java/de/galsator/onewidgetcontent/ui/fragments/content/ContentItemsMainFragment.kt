/*
 * Hosts the content screen for one widget category, creating the ContentItemsViewModel scoped to
 * itself with the widget and category ids so its list and map children share that instance. It
 * sets the activity title from the passed category name, then follows the view model's
 * contentViewType, placing the matching list or map child into one container by tag. Each time its
 * view is created it resets contentData and starts loading.
 */
package de.galsator.onewidgetcontent.ui.fragments.content

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.util.showChildFragment

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf

class ContentItemsMainFragment : Fragment(R.layout.activity_base_content_list_map) {

    /**
     * Falls back to -1 only without arguments; a null widgetId passed to newInstance reads back as
     * 0.
     */
    private val widgetId: Long by lazy {
        arguments?.getLong("widgetId") ?: -1L
    }
    private val categoryId: Int by lazy {
        arguments?.getInt(CATEGORY_ID_KEY) ?: -1
    }

    /**
     * The parameters are used only when this fragment first creates the view model; children fetch
     * the same instance without passing any.
     */
    private val viewModel: ContentItemsViewModel by lazy {
        getSharedViewModel(ContentItemsViewModel::class, null, {
            this@ContentItemsMainFragment
        }, {
            parametersOf(widgetId, categoryId)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = arguments?.getString(CATEGORY_NAME, "")

        // Touching viewModel here creates it before any child is shown, so children that resolve
        // it later find the instance built with these parameters.
        viewModel.contentViewType.observe(viewLifecycleOwner, { type ->
            handleViewType(type)
        })

        // Resetting to None before loading keeps an earlier Success or error state in the shared
        // view model from being shown again while the new request runs.
        context?.let {
            //to make sure content was cleaned out from before
            viewModel.contentData.value = ContentState.None()
            viewModel.loadContent(it)
        }

    }

    private fun handleViewType(type: ContentViewType) {
        when (type) {
            ContentViewType.LIST -> {
                showFragment(ContentItemsListFragment.newInstance(widgetId, categoryId), LIST_TYPE_TAG)
            }
            ContentViewType.MAP -> {
                showFragment(ContentItemsMapFragment.newInstance(), MAP_TYPE_TAG)
            }
        }
    }

    private fun showFragment(somefrag: Fragment, typeTag: String) {
        showChildFragment(
            somefrag,
            R.id.activity_base_content_list_map_container, typeTag
        )
    }

    companion object {

        private const val CATEGORY_ID_KEY = "id"
        private const val CATEGORY_NAME = "name"
        private const val LIST_TYPE_TAG = "list"
        private const val MAP_TYPE_TAG = "map"

        fun newInstance(widgetId: Long?, categoryId: Int?, categoryName: String?): ContentItemsMainFragment {
            return ContentItemsMainFragment().apply {
                arguments = bundleOf(
                    "widgetId" to widgetId,
                    CATEGORY_ID_KEY to categoryId,
                    CATEGORY_NAME to categoryName
                )
            }
        }
    }
}
