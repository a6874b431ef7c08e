/*
 * Pairs an entry's display text with a color stored as an Int.
 */
package de.galsator.endiosone.foundation.views.list.viewstate.colordot

data class ColorDotListItemViewState(
        val text: String,
        val color: Int
)
