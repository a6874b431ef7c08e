/*
 * Looks up untyped deeplink handlers by widget id or by widget type.
 */
package de.galsator.endiosone.foundation.storage

interface WidgetDeeplinkHandlerContainer {

    fun findDeeplinkHandler(widgetId: Long): Any?
    fun findDeeplinkHandler(widgetType: String): Any?
}
