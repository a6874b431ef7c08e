/*
 * Gson request body whose serialized operation field defaults to the sent-notifications operation
 * constant.
 */
package de.galsator.endiosone.oneWidgetPushHistory.domain.model

import com.google.gson.annotations.SerializedName

data class PushHistoryRequestBody(
        @SerializedName("operation")
        val operation: String = GET_PUSHED_NOTIFICATIONS
)

private const val GET_PUSHED_NOTIFICATIONS = "GET_SENT_NOTIFICATIONS"
