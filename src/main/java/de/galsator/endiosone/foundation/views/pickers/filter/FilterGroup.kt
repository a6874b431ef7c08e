/*
 * A named group of filters tagged with one of four input kinds.
 */
package de.galsator.endiosone.foundation.views.pickers.filter

data class FilterGroup(
    val name: String,
    val type: Type,
    val filters: List<Filter>,
) {
    enum class Type {
        CHECKBOX,
        RADIO,
        DATE,
        TIME
    }
}
