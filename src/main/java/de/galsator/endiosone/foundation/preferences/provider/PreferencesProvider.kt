/*
 * Registers Koin bindings that build PreferencesService instances for three scopes, all backed by
 * one preferences file.
 */
package de.galsator.endiosone.foundation.preferences.provider

import android.content.Context
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.preferences.FOUNDATION_KEY
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.preferences.WidgetKey
import de.galsator.endiosone.foundation.preferences.internal.PreferencesService
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object PreferencesProvider : KoinComponent {
    val module: Module = module {
        // Builds a new service on each request; the caller passes the widget id as a parameter
        // when resolving it.
        factory<OnePreferences> { (id: Long) ->
            PreferencesService(WidgetKey.Id(id), get<Context>(), get<OneLogger>())
        }
        // Resolved by this qualifier, with the widget type string passed as a parameter.
        factory<OnePreferences>(named("PREFS_WIDGET_TYPE")) { (type: String) ->
            PreferencesService(WidgetKey.Type(type), get<Context>(), get<OneLogger>())
        }
        // One shared foundation-scoped instance, created eagerly when Koin starts.
        single<OnePreferences>(named("PREFS_FOUNDATION_TYPE"), createdAtStart = true) {
            PreferencesService(WidgetKey.Foundation(FOUNDATION_KEY), get<Context>(), get<OneLogger>())
        }
    }
}
