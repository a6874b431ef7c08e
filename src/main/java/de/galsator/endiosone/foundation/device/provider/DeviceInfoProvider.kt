/*
 * Registers Koin definitions for device information: one shared PushTokenStore and a
 * DeviceInformation collector built on demand.
 */
package de.galsator.endiosone.foundation.device.provider

import de.galsator.endiosone.foundation.device.DeviceInformation
import de.galsator.endiosone.foundation.device.internal.DeviceInfoCollector
import de.galsator.endiosone.foundation.device.model.PushTokenStore
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named
import org.koin.dsl.module

object DeviceInfoProvider : KoinComponent {

    val module =
        module {
            single {
                PushTokenStore()
            }

            // Factory, so each request builds a new collector; every collector shares the single
            // store and reads the ConfigId string from the foundation module.
            factory<DeviceInformation> {
                DeviceInfoCollector(
                    context = get(),
                    pushTokenStore = get(),
                    configId = get(named("ConfigId")),
                )
            }
        }
}
