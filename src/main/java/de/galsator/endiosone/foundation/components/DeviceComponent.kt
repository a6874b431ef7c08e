/*
 * Provides the device's unique id. Unlike the sibling components it holds no Koin reference,
 * reading GlobalContext on every access.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import de.galsator.endiosone.foundation.device.DeviceInformation
import org.koin.core.context.GlobalContext

@Keep
object DeviceComponent {

    private val deviceInformation: DeviceInformation
        get() = GlobalContext.get().koin.rootScope.get<DeviceInformation>()

    val deviceId: String
        get() = deviceInformation.getUniqueId()
}
