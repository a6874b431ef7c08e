package de.galsator.endiosone.foundation.image.provider

import de.galsator.endiosone.foundation.image.OneImageService
import de.galsator.endiosone.foundation.image.internal.ImageService

import org.koin.core.KoinComponent
import org.koin.dsl.module

/**
 * Provider Class for the [ImageService]
 */
internal object ImageServiceProvider : KoinComponent {

    /**
     * The Koin module for the image service.
     */
    val module = module {
        // One instance per Koin application, so the global Coil loader is set up once, when this
        // is first resolved.
        single<OneImageService> {
            ImageService(
                logger = get()
            )
        }
    }
}
