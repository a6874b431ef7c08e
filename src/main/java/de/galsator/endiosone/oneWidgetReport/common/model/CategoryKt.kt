/*
 * Builds report categories from a tile's flat key-value config list. Keys of the form categoryN
 * become roots, categoryNEmail gives a root its email, and categoryNsubCategoryM entries become
 * that root's children, where N and M have one or two digits. Entries with null or blank values
 * are dropped first. The count helpers then tell whether a root has none, one or several children.
 */
@file:JvmName("CategoryKt")

package de.galsator.endiosone.oneWidgetReport.common.model

import de.galsator.endiosone.foundation.model.tile.TileData

fun List<TileData.ConfigValue>.getCategories(): List<Category> {
    // Sorting is by string, so category10 comes before category2.
    val rootCategories = this.filter { isRootCategory(it.key) && it.value.isNullOrBlank().not() }.sortedBy { it.key }
    val rootCategoriesEmail = this.filter { isCategoryEmail(it.key) && it.value.isNullOrBlank().not() }.sortedBy { it.key }
    val subTileValues = this.filter { isSubCategory(it.key) && it.value.isNullOrBlank().not() }.sortedBy { it.key }
    return rootCategories.map { rootCategory ->
        val category = rootCategory.toRootCategory()
        category.copy(
            email = rootCategoriesEmail.firstOrNull { it.key.startsWith(rootCategory.key + "Email") }?.value,
            subCategories = subTileValues
                .filter { it.key.startsWith(rootCategory.key + "subCategory") }
                .map { it.toSubCategory(category) }
        )
    }
}

fun isRootCategory(key: String): Boolean {
    // matches needs the whole key to fit, so category123 and category1x fail.
    return key.matches("^category\\d{1,2}$".toRegex())
}

fun isCategoryEmail(key: String): Boolean {
    return key.matches("^category\\d{1,2}Email".toRegex())
}

fun isSubCategory(key: String): Boolean {
    return key.matches("^category\\d{1,2}subCategory\\d{1,2}$".toRegex())
}

private fun TileData.ConfigValue.toRootCategory(): Category {
    return Category(
        key = key,
        value = value ?: ""
    )
}

private fun TileData.ConfigValue.toSubCategory(rootCategory: Category): Category {
    return Category(
        key = key,
        value = value ?: "",
        parentCategory = rootCategory
    )
}

fun Category.hasSingleSubcategory(): Boolean {
    return subCategories.count() == 1
}

fun Category.hasMultipleSubcategories(): Boolean {
    // True only for two or more children; none and one both give false.
    return subCategories.isNotEmpty() && hasSingleSubcategory().not()
}

fun Category.getSingleSubcategory(): Category? {
    return if (hasSingleSubcategory()) subCategories.firstOrNull() else null
}
