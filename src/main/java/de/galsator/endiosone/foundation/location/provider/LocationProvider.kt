/*
 * Registers a Koin module that supplies OneLocationContainer as OneLocationContainerImpl, built
 * from a preferences dependency under a named qualifier plus three dependencies found by type.
 */
package de.galsator.endiosone.foundation.location.provider

import de.galsator.endiosone.foundation.location.OneLocationContainer
import de.galsator.endiosone.foundation.location.internal.OneLocationContainerImpl
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named
import org.koin.dsl.module

object LocationProvider : KoinComponent {

    val module = module {
        // Koin's single builds the container once and reuses it for every injection.
        single<OneLocationContainer> {
            OneLocationContainerImpl(
                get(named("PREFS_FOUNDATION_TYPE")),
                get(),
                get(),
                get()
            )
        }

    }
}
