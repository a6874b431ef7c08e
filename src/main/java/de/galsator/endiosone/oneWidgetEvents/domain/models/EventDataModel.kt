/*
 * Mirrors the nested JSON path data.Events.select, whose array becomes the list of Event objects.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import com.google.gson.annotations.SerializedName

data class EventDataModel(
    @SerializedName("Events")
    var dataEvents: OneWidgetEventsDataEventsModel? = null
) {
    data class OneWidgetEventsDataEventsModel(
        @SerializedName("select")
        var events: List<Event>? = null
    )
}
