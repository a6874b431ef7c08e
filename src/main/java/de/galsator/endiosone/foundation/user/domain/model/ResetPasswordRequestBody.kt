/*
 * Wraps one password string as a single-field request body.
 */
package de.galsator.endiosone.foundation.user.domain.model

data class ResetPasswordRequestBody(val password: String)
