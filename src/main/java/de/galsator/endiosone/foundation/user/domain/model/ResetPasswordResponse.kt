/*
 * Pairs a result string with an error flag.
 */
package de.galsator.endiosone.foundation.user.domain.model

data class ResetPasswordResponse(
    val result: String,
    val error: Boolean,
)
