/*
 * Holds one credential field's metadata; values is the only nullable property, so callers must
 * null-check it.
 */
package de.galsator.endiosone.foundation.user.domain.model

data class CredentialModel(
    val key: String,
    val caption: String,
    val type: String,
    val optional: Boolean,
    val masked: Boolean,
    val validation: String,
    val validationDescription: String,
    val needValidation: Boolean,
    val values: List<String>?,
)
