/*
 * Maps the domain help model to the network request body by copying its query and widget id.
 */
@file:JvmName("HelpRequestKt")

package de.galsator.oneWidgetAnylineErp.data.network.request

import de.galsator.oneWidgetAnylineErp.domain.models.GetHelpModel

fun GetHelpModel.toRequest() = HelpRequest(
    query = this.query,
    widgetId = this.widgetId
)
