/*
 * Models an auto-complete request as a fixed operation tag plus an optional nested query; toString
 * flattens both into one underscore-joined string.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request

data class AutocompleteBody(
    val operation: String = "AUTO_COMPLETE",
    var autoCompletePostRequest: AutoCompletePostRequest? = null,
) {

    override fun toString(): String {
        // A null request prints as AUTO_COMPLETE_null; input Ber with maxNumber 5 gives
        // AUTO_COMPLETE_Ber_5.
        return "$operation" + "_" + autoCompletePostRequest.toString()
    }

    data class AutoCompletePostRequest(
        val input: String,
        val maxNumber: Int,
    ) {
        override fun toString(): String {
            return "$input" + "_" + maxNumber
        }
    }
}
