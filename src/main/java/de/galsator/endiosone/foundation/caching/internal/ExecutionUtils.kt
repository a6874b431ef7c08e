/*
 * Runs the block and returns its result; any Exception it throws is logged at debug level and
 * returned as an OneResult.Error carrying logMessage.
 */
package de.galsator.endiosone.foundation.caching.internal

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger

internal inline fun <R> executeOrLogError(
    logger: OneLogger,
    logTag: String,
    logMessage: String = "",
    execute: () -> OneResult<R>,
): OneResult<R> {
    return try {
        execute()
    } catch (e: Exception) {
        logger.d(logTag, "Execution failed for method, $logMessage. ${e.printStackTrace()}")
        OneResult.Error(e, logMessage)
    }
}
