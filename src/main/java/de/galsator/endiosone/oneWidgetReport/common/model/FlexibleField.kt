/*
 * Holds a configurable field's title and description.
 */
package de.galsator.endiosone.oneWidgetReport.common.model

data class FlexibleField(
    val title: String,
    val description: String
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var customValue: String? = null
}
