/*
 * Single-field error entry, used as an element of RegistrationError.errors.
 */
package de.galsator.endiosone.foundation.user.domain.model

data class ServerError(val defaultMessage: String)
