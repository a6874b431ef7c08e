/*
 * Declares two Koin modules whose singletons are built eagerly when Koin starts: a
 * LoadedWidgetStorageImpl, resolvable as LoadedWidgetStorage, and a WidgetClassLoader using the
 * Suppress failure strategy.
 */
package de.galsator.endiosone.foundation.load.provider

import de.galsator.endiosone.foundation.load.LoadedWidgetStorage
import de.galsator.endiosone.foundation.load.internal.LoadedWidgetStorageImpl
import de.galsator.endiosone.foundation.load.internal.WidgetClassLoader
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

internal object WidgetLoadProvider : KoinComponent {

    val module: List<Module> = listOf(
        module {
            single(createdAtStart = true) { LoadedWidgetStorageImpl() } bind LoadedWidgetStorage::class
        },
        module {
            // Registered without bind, so it resolves only as WidgetClassLoader.
            single(createdAtStart = true) {
                WidgetClassLoader(
                    failureStrategy = WidgetClassLoader.FailureStrategy.Suppress
                )
            }
        }
    )

}
