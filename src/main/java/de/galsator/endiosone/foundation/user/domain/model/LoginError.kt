/*
 * Authentication error carrying only a single error string.
 */
package de.galsator.endiosone.foundation.user.domain.model

data class LoginError(val error: String) : AuthError
