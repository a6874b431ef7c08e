/*
 * Maps a help lookup model to the network help request. The query and widget ID are carried across
 * field for field, with no validation or change.
 */
@file:JvmName("HelpRequestKt")

package de.galsator.oneWidgetAnyline.data.network.request

import de.galsator.oneWidgetAnyline.domain.models.GetHelpModel

fun GetHelpModel.toRequest(): de.galsator.oneWidgetAnyline.data.network.request.HelpRequest {
    return de.galsator.oneWidgetAnyline.data.network.request.HelpRequest(
        query = query,
        widgetId = widgetId
    )
}
