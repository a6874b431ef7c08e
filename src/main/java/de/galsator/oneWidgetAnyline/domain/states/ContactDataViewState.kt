/*
 * Holds one contact entry; it has no defaults, and only image is nullable.
 */
package de.galsator.oneWidgetAnyline.domain.states

data class ContactDataViewState(
    val name: String,
    val value: String,
    val image: String?
)
