/*
 * Receives a request's progress and its outcome, each paired with the view holder that made the
 * request.
 */
package de.galsator.endiosone.foundation.viewholder.request

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.TileViewHolderContract

interface NotifyResult {
    fun notifyProgress(forViewHolder: TileViewHolderContract<*>)

    fun notifyResult(forViewHolder: TileViewHolderContract<*>, result: DomainResult<*>)
}
