/*
 * Builds the category page's view holder from the category layout. Each holder it creates gets the
 * same initial state object and the selection callback, so a category picked on that page reaches
 * the caller that built this provider.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider

import android.view.View
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.CategoryViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.CategoryViewState

internal class CategoryViewHolderProvider(
    private val initialState: PageViewState<CategoryViewState>,
    private val updateSelectedCategory: (Category) -> Unit
) :
    PageViewHolderProvider<CategoryViewState> {

    override fun getLayoutId(): Int = R.layout.item_report_edit_category

    override fun viewHolderInstance(view: View): PageViewHolder<CategoryViewState> =
        CategoryViewHolder(view, initialState).apply {
            // The label is required because inside apply the bare name means the holder's own
            // property, which would assign it to itself and leave the callback unset.
            updateSelectedCategory = this@CategoryViewHolderProvider.updateSelectedCategory
        }
}
