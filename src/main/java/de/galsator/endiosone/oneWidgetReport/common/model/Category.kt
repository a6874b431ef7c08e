/*
 * Models one node of a category tree: parent link plus child list.
 */
package de.galsator.endiosone.oneWidgetReport.common.model

data class Category(
    val key: String,
    val value: String,
    val email: String? = null,
    val parentCategory: Category? = null,
    val subCategories: List<Category> = emptyList()
)
