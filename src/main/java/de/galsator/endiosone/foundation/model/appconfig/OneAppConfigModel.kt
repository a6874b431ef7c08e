/*
 * Top-level app configuration that bundles the page list, a default location, styling, credential
 * input fields and feature flags into one value.
 */
package de.galsator.endiosone.foundation.model.appconfig

import de.galsator.endiosone.foundation.model.appconfig.config.PageModel
import de.galsator.endiosone.foundation.model.appconfig.credentials.InputFieldsModel
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel
import de.galsator.endiosone.foundation.model.appconfig.style.StyleModel

data class OneAppConfigModel(
    val pages: List<PageModel>,
    val defaultLocation: LocationModel,
    val style: StyleModel,
    val credentials: InputFieldsModel,
    val flags: FlagsModel
)
