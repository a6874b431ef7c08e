/*
 * Pairs a type label with an address string; both are required and non-null.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.models

data class PickUpAddress(
    val type: String,
    val address: String
)
