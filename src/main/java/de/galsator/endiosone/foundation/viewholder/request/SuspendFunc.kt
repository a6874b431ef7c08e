/*
 * Wraps one suspending call that returns a DomainResult, run by Requester.enqueue.
 */
package de.galsator.endiosone.foundation.viewholder.request

import de.galsator.endiosone.foundation.network.result.DomainResult

interface SuspendFunc<T> {
    suspend fun invoke(): DomainResult<T>
}
