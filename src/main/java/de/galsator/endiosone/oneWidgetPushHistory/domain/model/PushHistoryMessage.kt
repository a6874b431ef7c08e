/*
 * Models one sent push notification with a title, optional body and type, a timestamp, and
 * key/value payload entries, plus two payload type constants.
 */
package de.galsator.endiosone.oneWidgetPushHistory.domain.model

data class PushHistoryMessage(
    val title: String,
    val body: String?,
    val payloadData: List<PayloadData>? = listOf(),
    val payloadContent: Any?,
    val date: Long,
    val type: String?
) {
    data class PayloadData(
        val id: Long,
        val creationTime: Long,
        val modificationTime: Long,
        val key: String,
        val value: String
    )
}

const val PAYLOAD_TYPE_URL = "url"
const val PAYLOAD_TYPE_WIDGET_ID = "widgetId"
