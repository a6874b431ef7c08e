/*
 * Restarts Koin on the Robolectric application with the foundation's modules, built with silent(),
 * debug off and an app container parsed from "{}".
 */
package de.galsator.endiosone.foundation

import de.galsator.endiosone.foundation.appconfig.configFromJson
import de.galsator.endiosone.foundation.di.modules
import de.galsator.endiosone.foundation.di.silent
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/**
 * Starts Koin with the foundation's modules, as the application does at its start.
 */
fun startFoundation() {
    val context = RuntimeEnvironment.getApplication()
    // startKoin fails while a Koin is running, so any earlier one is stopped first.
    stopKoin()
    startKoin {
        androidContext(context)
        modules(modules(context, silent(), debug = false, defaultAppContainer = configFromJson("{}")))
    }
}
