/*
 * Display-ready push-history entry with optional widget-deeplink and web-URL targets.
 */
package de.galsator.endiosone.oneWidgetPushHistory.ui.viewState

data class PushMessageViewState(
    val id : Long,
    val dateFormatted : String,
    val title : String,
    val message : String,
    val linkWidgetDeeplink : Link.WidgetDeeplink?,
    val linkWebUrl : Link.WebUrl?
) {
    /**
     * Subtypes let each link field accept only its own kind of link.
     */
    sealed class Link {
        data class WidgetDeeplink(val widgetId : Long?) : Link()
        data class WebUrl(val url : String) : Link()

    }
}
