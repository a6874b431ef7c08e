/*
 * Maps the domain help model onto the help request payload, copying query and widgetId field by
 * field.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.request

import de.galsator.oneWidgetAnylineDigital.domain.models.GetHelpModel

fun GetHelpModel.toRequest(): HelpRequest {
    return HelpRequest(
        query = this.query,
        widgetId = this.widgetId
    )
}
