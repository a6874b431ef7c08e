/*
 * Koin module that binds OneLogger to one shared OneAndroidLogger, so every injected logger writes
 * to android.util.Log.
 */
package de.galsator.endiosone.foundation.logging.provider

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.logging.internal.OneAndroidLogger
import org.koin.dsl.module

object LoggingProvider {
    val module = module {
        single<OneLogger> {
            OneAndroidLogger()
        }
    }
}
