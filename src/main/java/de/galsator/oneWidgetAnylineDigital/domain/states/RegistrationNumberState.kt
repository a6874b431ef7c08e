/*
 * Wraps the registration number as text, which is an empty string until it is set.
 */
package de.galsator.oneWidgetAnylineDigital.domain.states

data class RegistrationNumberState (
    val registrationNumber: String = ""
)
