/*
 * Application-supplied settings: a required config id and notification icon.
 */
package de.galsator.endiosone.foundation.core.context

import androidx.annotation.DrawableRes
import de.galsator.endiosone.foundation.core.const_.CONTENT_HUB_URL_TEST
import de.galsator.endiosone.foundation.core.const_.GALSATOR_URL_TEST

@ApplicationContext
interface FoundationContext {
    val configId: String

    /**
     * Defaults to the test base URL unless an implementer overrides it.
     */
    val configUrl: String
        get() = GALSATOR_URL_TEST

    val contentHubUrl: String
        get() = CONTENT_HUB_URL_TEST

    @get:DrawableRes
    val notificationIcon: Int
}
