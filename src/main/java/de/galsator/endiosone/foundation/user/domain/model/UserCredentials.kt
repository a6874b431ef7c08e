package de.galsator.endiosone.foundation.user.domain.model

/**
 * [UserCredentials] keys and values for enrollment.
 */
public data class UserCredentials(
    val key: String,
    val value: Any,
)
