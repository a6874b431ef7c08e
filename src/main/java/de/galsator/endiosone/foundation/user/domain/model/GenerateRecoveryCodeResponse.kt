/*
 * Carries two independent booleans: emailVerified and emailSent.
 */
package de.galsator.endiosone.foundation.user.domain.model

data class GenerateRecoveryCodeResponse(
    val emailVerified: Boolean,
    val emailSent: Boolean,
)
