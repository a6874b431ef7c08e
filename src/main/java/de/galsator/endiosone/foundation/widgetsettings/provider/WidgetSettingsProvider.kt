package de.galsator.endiosone.foundation.widgetsettings.provider

import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettings
import de.galsator.endiosone.foundation.widgetsettings.internal.WidgetSettingsRepository
import de.galsator.endiosone.foundation.widgetsettings.internal.WidgetSettingsRepositoryImpl
import de.galsator.endiosone.foundation.widgetsettings.internal.WidgetSettingsService
import org.koin.core.KoinComponent
import org.koin.dsl.module

/**
 * Provides the Koin module that registers the necessary dependencies
 * for the WidgetSettings feature in the Koin dependency injection container.
 *
 * This module supplies the following dependencies:
 * - [WidgetSettingsRepository]: A repository implementation to handle widget settings data.
 * - [OneWidgetSettings]: A Koin factory for creating widget settings bound to a specific ID,
 *   using dependency injection to retrieve the context.
 */
object WidgetSettingsProvider : KoinComponent {

    val module = module {
        // One repository instance is shared by all widgets.
        single<WidgetSettingsRepository> { WidgetSettingsRepositoryImpl() }
        // A new service per request; callers must pass the widget id as a parameter, and a context
        // must be resolvable from Koin.
        factory<OneWidgetSettings> { (id: Long) -> WidgetSettingsService(id, context = get()) }
    }
}
