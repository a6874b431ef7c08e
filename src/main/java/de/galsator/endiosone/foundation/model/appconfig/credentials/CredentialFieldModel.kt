/*
 * One credential input field: its key, caption, type, optional and masked flags, a validation
 * regex with its message, and a nullable list of values.
 */
package de.galsator.endiosone.foundation.model.appconfig.credentials

data class CredentialFieldModel(
    val caption: String,
    val key: String,
    val type: String,
    val optional: Boolean,
    val masked: Boolean,
    val validateRegex: String,
    val validationDescription: String,
    val values: List<String>?
)
