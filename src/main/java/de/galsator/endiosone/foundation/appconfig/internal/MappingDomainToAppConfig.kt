/*
 * Regroups the flat fields of a MainContainerModel into the nested sub-models of
 * OneAppConfigModel; pages and style pass through unchanged.
 */
package de.galsator.endiosone.foundation.appconfig.internal

import de.galsator.endiosone.foundation.model.appconfig.FlagsModel
import de.galsator.endiosone.foundation.model.appconfig.OneAppConfigModel
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.model.appconfig.credentials.InputFieldsModel
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel

internal fun MainContainerModel.toAppConfig(): OneAppConfigModel {
    val location = LocationModel.instance(this.coordinate)
    val pages = this.pages
    val fields = InputFieldsModel(this.register, this.login)
    // A missing analytics value counts as disabled; the other two flags pass through as they are.
    val flags = FlagsModel(this.loginAvailable, this.registerAvailable, this.analytics ?: false)

    return OneAppConfigModel(pages, location, this.style, fields, flags)
}
