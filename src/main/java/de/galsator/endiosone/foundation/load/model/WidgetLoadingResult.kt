/*
 * Outcome of mapping one widget. Success carries a WidgetLoadedModel in classLoaded, while Error
 * leaves it null and keeps the LoadingError. toString gives a log line in either case.
 */
package de.galsator.endiosone.foundation.load.model

import de.galsator.one.widget.Widget

sealed class WidgetLoadingResult(
    protected val widget: Widget,
    val classLoaded: WidgetLoadedModel? = null
) {

    class Success(widget: Widget, classLoaded: WidgetLoadedModel): WidgetLoadingResult(widget, classLoaded) {
        override fun toString(): String {
            return "\nWidget with type=${widget.metadata.type} and " +
                    "className=${widget.metadata.className} has been successfully loaded."
        }
    }

    class Error(widget: Widget, private val loadingError: LoadingError): WidgetLoadingResult(widget) {
        override fun toString(): String {
            return loadingError.message
        }
    }

}
