/*
 * Abstracts fetching and storing a widget's settings JSON by widget id, reporting outcomes as
 * DomainResult values.
 */
package de.galsator.endiosone.foundation.widgetsettings.internal

import de.galsator.endiosone.foundation.network.result.DomainResult

interface WidgetSettingsRepository {

    suspend fun getWidgetSettings(widgetId: Long): DomainResult<String>

    suspend fun updateWidgetSettings(widgetId: Long, settingsJson: String): DomainResult<Unit>

}
