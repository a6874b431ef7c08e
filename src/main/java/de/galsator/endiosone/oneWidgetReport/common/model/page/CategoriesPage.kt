/*
 * Reads the categories page settings from a tile's config: a title that falls back to an empty
 * string, and a category list parsed from all of the tile's config values.
 */
package de.galsator.endiosone.oneWidgetReport.common.model.page

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetReport.common.model.Category
import de.galsator.endiosone.oneWidgetReport.common.model.Validatable
import de.galsator.endiosone.oneWidgetReport.common.model.getCategories

class CategoriesPage(tileData: TileData) : Validatable {
    val title: String = tileData.configValue(Keys.KEY_CATEGORIES_TEXT_TITLE).orEmpty()
    val categories: List<Category> = tileData.configValues.getCategories()

    /**
     * The page counts as valid only when at least one category was parsed; an empty title does not
     * make it invalid.
     */
    override val isValid: Boolean
        get() = categories.isNotEmpty()

    private object Keys {
        const val KEY_CATEGORIES_TEXT_TITLE = "categoryTitle"
    }
}
