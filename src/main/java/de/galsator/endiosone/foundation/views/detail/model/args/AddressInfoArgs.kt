/*
 * Holds optional address parts, which the addressInfoArgs builder sets inside a block, and joins
 * them into one display line.
 */
package de.galsator.endiosone.foundation.views.detail.model.args

data class AddressInfoArgs(
    var placeName: String? = null,
    var street: String? = null,
    var houseNumber: String? = null,
    var zipCode: String? = null,
    var city: String? = null,
) {
    override fun toString() : String {
        val parts = mutableListOf<String>()
        parts.add(placeName ?: "")
        val s = (street ?: "") + " " + (houseNumber ?: "")
        parts.add(s.trim())
        val ss = (zipCode ?: "") + " " + (city ?: "")
        parts.add(ss.trim())
        // Blank parts are dropped, so street "Main", house number null, zip "123" and city "Town"
        // give "Main · 123 Town".
        return parts.filter { item -> item.isNotBlank() }.joinToString(" · ")
    }
}

fun addressInfoArgs(addressInfoArgs: AddressInfoArgs.() -> Unit): AddressInfoArgs = AddressInfoArgs().apply(addressInfoArgs)
