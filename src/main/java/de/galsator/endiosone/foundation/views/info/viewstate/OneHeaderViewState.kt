/*
 * Holds the header and sub-header texts, both defaulting to empty strings.
 */
package de.galsator.endiosone.foundation.views.info.viewstate

data class OneHeaderViewState(
    var header: String = "",
    var subHeader: String = ""
)
