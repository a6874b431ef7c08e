/*
 * Pairs the field group used for registration with the one used for login.
 */
package de.galsator.endiosone.foundation.model.appconfig.credentials

data class InputFieldsModel(
    val register: CredentialFieldGroupModel,
    val login: CredentialFieldGroupModel
)
