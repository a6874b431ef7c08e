/*
 * Holds one contact entry's name, value and nullable image, with no defaults, so every field must
 * be passed.
 */
package de.galsator.oneWidgetAnylineDigital.domain.states

data class ContactDataViewState (
    val name: String,
    val value: String,
    val image: String?
)
