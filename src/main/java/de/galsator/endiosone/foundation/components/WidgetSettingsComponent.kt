/*
 * Resolves OneWidgetSettings for one widget id from global Koin; Koin must be started before this
 * object is first touched.
 */
package de.galsator.endiosone.foundation.components

import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettings
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

object WidgetSettingsComponent {
    private val koin = GlobalContext.get().koin

    fun getSettings(widgetId: Long): OneWidgetSettings {
        return koin.get { parametersOf(widgetId) }
    }
}
