/*
 * Reacts to a received broadcast. If a context is supplied, it logs a debug message and starts
 * clearing all caches. Both collaborators are resolved from Koin on first use.
 */
package de.galsator.endiosone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.caching.domain.usecase.ClearAllCachesUseCase
import de.galsator.endiosone.foundation.logging.OneLogger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.get

class ApplicationUpgradeReceiver : BroadcastReceiver(), KoinComponent {

    // Resolved at first use: the host may make a manifest receiver before Application.onCreate starts Koin
    private val logger: OneLogger by lazy { get<OneLogger>() }
    private val logTag = ApplicationUpgradeReceiver::class.java.simpleName

    internal val clearAllCachesUseCase: ClearAllCachesUseCase by lazy { get<ClearAllCachesUseCase>() }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            logger.d(logTag, "ApplicationUpgradeReceiver - new version #78!")

            // This runs on GlobalScope, so onReceive returns before the caches are cleared, and
            // nothing here waits for or cancels that work. A null context skips both the log line
            // and the clearing.
            GlobalScope.launch { clearAllCachesUseCase.execute() }
        }
    }
}
