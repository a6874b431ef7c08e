/*
 * Pairs an autocomplete input with maxNumber. toString joins them with an underscore, so "Main"
 * and 5 give "Main_5".
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class AutoCompletePostRequest(
    val input: String,
    val maxNumber: Int
) {
    override fun toString(): String {
        return "${input}_${maxNumber}"
    }
}
