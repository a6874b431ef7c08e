/*
 * Groups the texts, URLs and show flags of the credential configuration; every field has a
 * default, so the model can be built from any subset of values.
 */
package de.galsator.endiosone.foundation.model.appconfig.credentials

data class CredentialConfigModel(
    val title: String = "",
    val subtitle: String = "",
    val buttonText: String = "",
    val navBarTitle: String = "",
    val registerButtonText: String = "",
    val passwordForgotUrl: String = "",
    val passwordForgotButtonText: String = "",
    val showPasswordForgot: Boolean = false,
    val showDataSecurity: Boolean = false,
    val dataSecurityText: String = "",
    val dataSecurityUrl: String = "",
    val dataSecurityAcceptanceText: String = ""
)
