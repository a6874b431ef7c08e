/*
 * Holds one part of a place's address, in long and short form, with its type tags.
 */
package de.galsator.endiosone.oneWidgetPlaces.domain.models

data class AddressComponent(
    val long_name: String,
    val short_name: String,
    val types: List<String>
)
