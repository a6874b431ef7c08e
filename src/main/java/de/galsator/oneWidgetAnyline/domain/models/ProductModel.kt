package de.galsator.oneWidgetAnyline.domain.models

/**
 * Pairs an icon string with a display title.
 */
data class ProductModel(
    val icon: String,
    val title: String
)
