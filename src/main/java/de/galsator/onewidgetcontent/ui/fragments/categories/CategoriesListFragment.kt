/*
 * Shows one level of a category tree, taken from the fragment arguments and sorted by name.
 * Tapping a row opens either the next level or the content items of a leaf category. The widget id
 * from the arguments is the key of the Koin view model shared with the host activity, whose tile
 * config gives the title. newInstance writes both bundle keys that onViewCreated reads back.
 * Navigation goes through ContentMainActivity.replaceFragment, so taps do nothing under any other
 * host activity.
 */
package de.galsator.onewidgetcontent.ui.fragments.categories

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.models.OneWidgetContentViewModel
import de.galsator.onewidgetcontent.models.categories.OneWidgetContentSelectItem
import de.galsator.onewidgetcontent.ui.activities.ContentMainActivity
import de.galsator.onewidgetcontent.ui.adapters.OneWidgetContentCategoryAdapter
import de.galsator.onewidgetcontent.ui.fragments.content.ContentItemsMainFragment
import de.galsator.onewidgetcontent.util.OneWidgetContentTileItemDecoration

import java.text.Collator
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class CategoriesListFragment :
    Fragment(R.layout.one_widget_content_list_fragment) {

    /**
     * -1L only when no arguments bundle is set; a bundle without the key gives 0 from getLong.
     */
    private val widgetId: Long by lazy {
        arguments?.getLong("widgetId") ?: -1L
    }

    /**
     * sharedViewModel scopes the instance to the host activity, so every level of this fragment
     * gets the same view model.
     */
    private val viewModel: OneWidgetContentViewModel by sharedViewModel { parametersOf(widgetId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(viewModel.tileWidgetConfig.title)

        // Without a categories argument nothing is set up, and the views keep their layout
        // defaults.
        arguments?.getParcelableArrayList<OneWidgetContentSelectItem>(CATEGORIES_KEY)?.let { categories ->

            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                adapter = OneWidgetContentCategoryAdapter(::onCategoryClick)
                layoutManager = LinearLayoutManager(activity)

                addItemDecoration(
                    OneWidgetContentTileItemDecoration(resources.getDimensionPixelSize(R.dimen.two_grid_unit))
                )
            }

            hideEmptyState()
            // The sorting and adding are posted to the view's message queue and run after
            // onViewCreated returns.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).post {
                // A German collator orders letters with umlauts next to their base letters, so
                // "Äpfel" sorts before "Birnen" instead of after "Z".
                val collator = Collator.getInstance(Locale.GERMAN)
                (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as OneWidgetContentCategoryAdapter).addData(
                    categories.sortedWith { p0, p1 ->
                        collator.compare(
                            p0.name?.lowercase(Locale.getDefault()),
                            p1.name?.lowercase(Locale.getDefault())
                        )
                    }
                )
                // Needed because addData sends no change notification.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * A category with null or empty subCategories opens its content items. Any other category
     * opens this fragment again with its subcategories and the same widgetId, so the shared view
     * model stays the same.
     */
    private fun onCategoryClick(selectItem: OneWidgetContentSelectItem) {
        (activity as? ContentMainActivity)?.replaceFragment(
            if (selectItem.subCategories.isNullOrEmpty()) {
                ContentItemsMainFragment.newInstance(
                    widgetId = widgetId,
                    categoryId = selectItem.id,
                    categoryName = selectItem.name
                )
            } else {
                // isNullOrEmpty lets the compiler treat subCategories as non-null in this branch.
                newInstance(
                    items = selectItem.subCategories,
                    widgetId = widgetId
                )
            }
        )
    }

    companion object {
        private const val CATEGORIES_KEY = "categories"

        fun newInstance(
            items: List<OneWidgetContentSelectItem>,
            widgetId: Long
        ): CategoriesListFragment {
            return CategoriesListFragment().apply {
                arguments = bundleOf(
                    CATEGORIES_KEY to items,
                    "widgetId" to widgetId
                )
            }
        }
    }

    private fun showEmptyState() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).gone()
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).visible()
    }

    /**
     * Hides the progress bar and the error message and shows the list.
     */
    private fun hideEmptyState() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visible()
        requireView().findViewById<OneTextView>(R.id.errorMessageTextView).gone()
    }
}
