/*
 * One credential form group; all the defaults together give an unavailable group with no fields
 * and a default config.
 */
package de.galsator.endiosone.foundation.model.appconfig.credentials

data class CredentialFieldGroupModel(
    val available: Boolean = false,
    val type: String = "",
    val subType: String = "",
    val fields: List<CredentialFieldModel> = emptyList(),
    val config: CredentialConfigModel = CredentialConfigModel()
)
