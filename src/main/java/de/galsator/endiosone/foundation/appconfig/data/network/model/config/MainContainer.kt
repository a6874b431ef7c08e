/*
 * Models the root of the configuration response returned by AppConfigAPI.getConfiguration,
 * grouping style, pages, analytics switch, login and register field groups, and a coordinate.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.appconfig.data.network.model.config.credential.CredentialFieldGroup
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Style

/**
 * Every property is nullable, and so are the elements of pages, so consumers such as
 * Flags.instance must supply defaults for absent JSON.
 */
data class MainContainer(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("appVersionNumber")
    val appVersionNumber: String?,
    @SerializedName("style")
    val style: Style?,
    @SerializedName("pages")
    val pages: List<Page?>?,
    @SerializedName("analytics")
    val analytics: Boolean?,
    @SerializedName("register")
    val register: CredentialFieldGroup?,
    @SerializedName("login")
    val login: CredentialFieldGroup?,
    @SerializedName("coordinate")
    val coordinate: Coordinate?
)
