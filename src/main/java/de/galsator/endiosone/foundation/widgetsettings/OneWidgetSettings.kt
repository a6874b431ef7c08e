/*
 * Declares a suspending contract for saving and reading widget settings strings.
 */
package de.galsator.endiosone.foundation.widgetsettings

interface OneWidgetSettings {
    suspend fun saveSettings(settings: String): Boolean
    suspend fun getSettings(widgetId: String? = null): String?
}
