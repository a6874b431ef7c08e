/*
 * Callback that receives a category and its new switch state when that switch changes.
 */
package de.galsator.endiosone.oneWidgetSmartParking.adapters

import de.galsator.one.contenthublibrary.Category

interface CategorySwitchChangedListener {
    fun checkedChanged(category: Category, isChecked: Boolean)
}
