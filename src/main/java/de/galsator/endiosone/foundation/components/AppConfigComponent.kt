/*
 * Exposes the app config container and its current config to code that cannot inject them.
 * appConfig resolves the container anew on every read and returns whatever its appConfig()
 * currently gives.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.model.appconfig.OneAppConfigModel
import org.koin.core.context.GlobalContext

@Keep
object AppConfigComponent {

    private val koin = GlobalContext.get().koin

    val appConfigContainer: AppConfigContainer
        get() = koin.rootScope.get()

    val appConfig: OneAppConfigModel
        get() = appConfigContainer.appConfig()
}
