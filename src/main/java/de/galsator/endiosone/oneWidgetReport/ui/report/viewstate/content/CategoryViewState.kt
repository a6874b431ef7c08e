/*
 * Holds the category step's title and categories, taken from report config or left empty, plus the
 * currently selected category.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

import de.galsator.endiosone.oneWidgetReport.common.ReportConfigValues
import de.galsator.endiosone.oneWidgetReport.common.model.Category

data class CategoryViewState(
    val categoriesTitle: String = "",
    val categories: List<Category> = emptyList()
) : ContentViewState {

    override var showErrors: Boolean = false

    /**
     * Starts as the first category, or null if there are none; as a body property it is ignored by
     * equals, and a copy resets it.
     */
    var selectedCategory: Category? = categories.firstOrNull()


    companion object {
        fun instanceFrom(widgetConfigValues: ReportConfigValues?): CategoryViewState {
            return if (widgetConfigValues != null) {
                val categoriesPage = widgetConfigValues.categoriesPage
                CategoryViewState(
                    categoriesTitle = categoriesPage.title,
                    categories = categoriesPage.categories
                )
            } else {
                CategoryViewState()
            }
        }
    }

}
