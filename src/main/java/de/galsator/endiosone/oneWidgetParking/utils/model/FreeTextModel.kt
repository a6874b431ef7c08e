/*
 * Pairs a required title with a required, non-null description text.
 */
package de.galsator.endiosone.oneWidgetParking.utils.model

data class FreeTextModel(
    val title: String,
    val description: String,
)
