/*
 * Maps a domain push-history message to its view state. Payload entries supply the id and both
 * links: two private converters inspect each entry's key and yield a link or null, and the first
 * non-null per kind is kept. Dates use one shared German-locale formatter.
 */
package de.galsator.endiosone.oneWidgetPushHistory.ui.viewState

import de.galsator.endiosone.oneWidgetPushHistory.domain.model.PushHistoryMessage
import java.text.SimpleDateFormat
import java.util.Locale

const val PATTERN_DATE = "EEEE, dd.MM.yyyy - HH:mm"
const val DEFAULT_LOCALE_HOUR_MARK = " Uhr"
val DEFAULT_LOCALE : Locale = Locale.GERMANY

private val simpleDateFormat = SimpleDateFormat(PATTERN_DATE, DEFAULT_LOCALE)

fun  PushHistoryMessage.toViewState() : PushMessageViewState  {
    val payloadData : List<PushHistoryMessage.PayloadData>? = payloadData
    // Taken from the first payload entry only; -1 when the list is null or empty.
    val id : Long =
        payloadData
            ?.firstOrNull()
            ?.id
            ?: -1
    // German weekday name, date and 24-hour time, then the hour mark appended.
    val date : String = "${simpleDateFormat.format(date)}$DEFAULT_LOCALE_HOUR_MARK"
    val title : String = title
    val message : String = body ?: ""
    val linkWidget : PushMessageViewState.Link.WidgetDeeplink? =
        payloadData
            ?.mapNotNull {
                it.asWidgetLinkOrNull()
            }
            ?.firstOrNull()
    val linkUrl : PushMessageViewState.Link.WebUrl? =
        payloadData
            ?.mapNotNull {
                it.asWebUrlOrNull()
            }
            ?.firstOrNull()
    return PushMessageViewState(  id,
        date,
        title,
        message,
        linkWidget,
        linkUrl)
}

private fun PushHistoryMessage.PayloadData.asWebUrlOrNull(): PushMessageViewState.Link.WebUrl? {
    val url = this@asWebUrlOrNull
    return if (url.key == "url") {
        PushMessageViewState.Link.WebUrl( url.value)
    } else {
        null
    }
}


private fun PushHistoryMessage.PayloadData.asWidgetLinkOrNull():
        PushMessageViewState.Link.WidgetDeeplink? {
    val widgetId : Long? = (this@asWidgetLinkOrNull.value).toLongOrNull()

    // Needs key exactly "widgetId" and a value parsing as Long, else the entry is skipped and a
    // later one may match.
    return if(this.key == "widgetId" && widgetId != null) {
        PushMessageViewState.Link.WidgetDeeplink(widgetId)
    } else {
        null
    }
}
