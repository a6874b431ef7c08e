/*
 * Static access to the image service, looked up in the Koin root scope each time it is read.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import de.galsator.endiosone.foundation.image.OneImageService
import org.koin.core.context.GlobalContext

@Keep
object ImageComponent {

    private val koin = GlobalContext.get().koin

    val imageService: OneImageService
        get() = koin.rootScope.get()
}
