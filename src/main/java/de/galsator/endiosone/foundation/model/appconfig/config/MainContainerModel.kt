/*
 * Groups a style, the pages, the register and login field groups and a coordinate into one
 * immutable value with an id and version string.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

import de.galsator.endiosone.foundation.model.appconfig.credentials.CredentialFieldGroupModel
import de.galsator.endiosone.foundation.model.appconfig.style.StyleModel

data class MainContainerModel(
    val id: Int,
    val appVersionNumber: String,
    val style: StyleModel,
    val pages: List<PageModel>,
    val analytics: Boolean?,
    val loginAvailable: Boolean,
    val registerAvailable: Boolean,
    val register: CredentialFieldGroupModel,
    val login: CredentialFieldGroupModel,
    val coordinate: CoordinateModel,
)
