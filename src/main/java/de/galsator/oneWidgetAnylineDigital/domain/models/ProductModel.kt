package de.galsator.oneWidgetAnylineDigital.domain.models

/**
 * Holds a product's icon reference and display title as plain strings.
 */
data class ProductModel(
    val icon: String,
    val title: String
)
