/*
 * Base for tile view holders: each keeps its tile data, the latest request result and an optional
 * coroutine scope, and each subclass binds results to its view and starts its own request through
 * a DataRequester.
 */
package de.galsator.endiosone.foundation.viewholder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult

import kotlinx.coroutines.CoroutineScope

abstract class TileViewHolderContract<T : View>(view: T, val tileData: TileData) :
    RecyclerView.ViewHolder(view) {
    var requestResult: RequestResult? = null
    var coroutineScope: CoroutineScope? = null
    /**
     * Read once when the holder is built.
     */
    val widgetId: Long = tileData.widgetId

    abstract fun bind(
        context: Context,
        requestResult: RequestResult
    )

    /**
     * Kotlin picks this overload over the general one when the argument's static type is Success.
     */
    abstract fun bind(
        context: Context,
        requestResult: RequestResult.Success
    )

    abstract fun requestData(dataRequester: DataRequester)
}
