/*
 * The autocomplete request body, tagged AUTO_COMPLETE. toString gives "AUTO_COMPLETE_Main_5", or
 * "AUTO_COMPLETE_null" while the nested request is unset.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class AutocompleteBody(
    val operation: String = "AUTO_COMPLETE",
    var autoCompletePostRequest: AutoCompletePostRequest? = null
) {
    override fun toString(): String {
        return "${operation}_${autoCompletePostRequest}"
    }
}
