package de.galsator.endiosone.foundation.appconfig.data.network.model.config.credential

import com.google.gson.annotations.SerializedName

/**
 * The CredentialConfig class carries the network model and configuration of the credential screen.
 *
 * @param title The title text
 * @param subTitle The sub title text
 * @param buttonText The button text
 * @param navBarTitle The navBar title text
 * @param registerButtonText The registration button text
 * @param passwordForgotUrl The password forgot url
 * @param passwordForgotButtonText The password forgot button text
 * @param showPasswordForgot Whether the password forgot button is shown
 * @param showDataSecurity Whether the data security label is shown
 * @param dataSecurityText The data security text
 * @param dataSecurityUrl The data security url
 * @param dataSecurityAcceptanceText The data security acceptance text
 */
data class CredentialConfig(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("buttonText")
    val buttonText: String?,
    @SerializedName("navBarTitle")
    val navBarTitle: String?,
    @SerializedName("registerButtonText")
    val registerButtonText: String?,
    @SerializedName("passwordForgotUrl")
    val passwordForgotUrl: String?,
    @SerializedName("passwordForgotButtonText")
    val passwordForgotButtonText: String?,
    @SerializedName("showPasswordForgot")
    val showPasswordForgot: Boolean?,
    @SerializedName("showDataSecurity")
    val showDataSecurity: Boolean?,
    @SerializedName("dataSecurityText")
    val dataSecurityText: String?,
    @SerializedName("dataSecurityUrl")
    val dataSecurityUrl: String?,
    @SerializedName("dataSecurityAcceptanceText")
    val dataSecurityAcceptanceText: String?
)
