/*
 * Holds a marker's address parts; only number and city may be null.
 */
package de.galsator.endiosone.foundation.views.map.viewstate

data class OneMapAddressModel(
    val number: String?,
    val plz: String,
    val street: String,
    val city: String?
)
