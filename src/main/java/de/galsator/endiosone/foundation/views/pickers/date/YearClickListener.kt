/*
 * Callback the year adapter invokes with the year of a tapped row inside the selectable range.
 */
package de.galsator.endiosone.foundation.views.pickers.date

internal interface YearClickListener {
    fun yearClicked(year: Int)
}
