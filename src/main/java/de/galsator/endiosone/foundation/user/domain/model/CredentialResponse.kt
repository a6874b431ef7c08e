/*
 * Pairs a non-null token with a nullable userId.
 */
package de.galsator.endiosone.foundation.user.domain.model

data class CredentialResponse(
    val token: String,
    val userId: Int?,
)
