/*
 * Typed keys whose value scopes stored preferences to a widget id, a widget type or the shared
 * foundation.
 */
package de.galsator.endiosone.foundation.preferences

const val FOUNDATION_KEY = "foundation"

sealed class WidgetKey<T>(val value: T) {

    class Id(value: Long) : WidgetKey<Long>(value)

    class Type(value: String) : WidgetKey<String>(value)

    class Foundation(value: String) : WidgetKey<String>(value)
}
