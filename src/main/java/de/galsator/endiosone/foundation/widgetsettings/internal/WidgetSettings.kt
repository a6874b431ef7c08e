/*
 * Pairs a settings JSON string with its creation time in milliseconds.
 */
package de.galsator.endiosone.foundation.widgetsettings.internal

data class WidgetSettings(val settingsJSON: String) {
    val timestamp: Long = System.currentTimeMillis()
}
