/*
 * Holds the text and optional icon for one description row.
 */
package de.galsator.endiosone.foundation.views.list.item

data class OneListItemLargeDescription(
    val text: String,
    val iconUrl: String? = null,
    val iconResource: Int? = null,
)
