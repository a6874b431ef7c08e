/*
 * Wraps one events response, which carries an error, a data payload, or both.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class EventContentModel(
    @SerializedName("error")
    var error: ErrorModel? = null,
    @SerializedName("data")
    var data: EventDataModel? = null
) : Emptyable {
    /**
     * True when any link in the chain is null or the list has no events, so an error-only response
     * counts as empty.
     */
    override fun isEmpty(): Boolean = data?.dataEvents?.events.isNullOrEmpty()
}
