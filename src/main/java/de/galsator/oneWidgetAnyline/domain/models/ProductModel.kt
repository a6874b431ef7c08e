/*
 * Product with an icon and a title; a blank title such as " " still counts as non-empty.
 */
package de.galsator.oneWidgetAnyline.domain.models

data class ProductModel(
    val icon: String,
    val title: String
)

fun ProductModel.isNotEmpty(): Boolean = title.isNotEmpty()
