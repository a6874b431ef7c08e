/*
 * Product with an icon and a title; it counts as non-empty whenever its title is non-empty,
 * whatever the icon.
 */
package de.galsator.oneWidgetAnylineDigital.domain.models

data class ProductModel(
    val icon: String,
    val title: String
)

fun ProductModel.isNotEmpty(): Boolean {
    return title.isNotEmpty()
}
