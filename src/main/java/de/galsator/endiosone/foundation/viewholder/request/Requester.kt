/*
 * Runs a view holder's request on the main dispatcher in the given scope, reporting progress and
 * then the result through NotifyResult. If the request throws, the exception handler logs it and
 * posts an error result on the main dispatcher. Skipping the request reports a fixed success at
 * once, with no progress step.
 */
package de.galsator.endiosone.foundation.viewholder.request

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.TileViewHolderContract

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Requester(
    private val viewHolder: TileViewHolderContract<*>,
    private val logger: OneLogger,
    private val notifyResult: NotifyResult,
    private val coroutineScope: CoroutineScope,
    private val provider: CoroutineContextProvider
) : DataRequester {
    private val tag: String = Requester::class.java.simpleName
    /**
     * Runs in place of the normal result report, so it launches a new coroutine to deliver the
     * error result.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        logger.d(tag, "Failed to Request Data for widgetId = ${viewHolder.widgetId}, reason: $throwable")
        coroutineScope.launch(provider.main()) {
            notifyResult(DomainResult.Error<Any>(message = "Failed to Request Data for widgetId = ${viewHolder.widgetId}"))
        }
    }
    private val defaultSuccessObject = DomainResult.Success<Any>("No need for data")


    override fun doNotRequestData() {
        notifyResult(defaultSuccessObject)
    }

    override fun <T> enqueue(func: SuspendFunc<T>) {
        logger.d(tag, "Request made for Widget.id ${viewHolder.widgetId}")

        // Progress is reported before func runs; if func throws, notifyResult is skipped and the
        // handler reports an error.
        coroutineScope.launch(provider.main() + coroutineExceptionHandler) {
            notifyProgress()
            val result = func.invoke()
            notifyResult(result)
        }
    }

    private fun <T> notifyResult(result: DomainResult<T>) {
        notifyResult.notifyResult(forViewHolder = viewHolder, result)
    }

    private fun notifyProgress() {
        notifyResult.notifyProgress(forViewHolder = viewHolder)
    }
}
