/*
 * Feeds a RecyclerView of tiles whose view type is each tile's widgetHashCode. update diffs a new
 * list into tiles. onCreateViewHolder looks the tile data up by that hash and asks a provider,
 * found by widgetId, for a holder, falling back to an error holder when that fails. On bind, a
 * result already held by the holder or passed as payload is drawn; otherwise a known tile requests
 * data through a Requester, which reports back through the NotifyResult methods. Those store the
 * result on the holder and post an item change carrying it, so the rebind draws it.
 */
package de.galsator.endiosone.foundation.main.ui.adapter

import android.content.Context
import android.os.Handler
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.model.tile.emptyTileData
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.storage.TileInfoHolder
import de.galsator.endiosone.foundation.viewholder.TileViewHolderContract
import de.galsator.endiosone.foundation.viewholder.request.NotifyResult
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.viewholder.request.Requester
import de.galsator.endiosone.foundation.viewholder.storage.TileViewHolderProviderContainer
import de.galsator.endiosone.foundation.views.tile.viewholder.ErrorTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import org.koin.core.KoinComponent

internal class WidgetAdapter(
        private val coroutineScope: CoroutineScope,
        private val context: Context
) :
        RecyclerView.Adapter<TileViewHolder>(),
        KoinComponent,
        NotifyResult {

    private val coroutineContextProvider: CoroutineContextProvider by lazy {
        getKoin().rootScope.get<CoroutineContextProvider>()
    }

    private val logger: OneLogger by lazy {
        getKoin().rootScope.get<OneLogger>()
    }
    private val tag: String = WidgetAdapter::class.java.simpleName

    /**
     * Set by update and read only when findTileData has to build empty tile data for an unmatched
     * view type.
     */
    private var pageIndex: Int = 0

    private val tileViewHolderProviderContainer: TileViewHolderProviderContainer by lazy {
        getKoin().rootScope.get<TileViewHolderProviderContainer>()
    }

    /**
     * Backing list for positions, view types and ids; update replaces its whole content.
     */
    val tiles: MutableList<TileInfoHolder> = mutableListOf()

    /**
     * Diffs data with incoming tiles and dispatches changes to data with [DiffUtil.DiffResult]
     */
    internal fun update(pageIndex: Int, tilesNew: List<TileInfoHolder>) {
        this.pageIndex = pageIndex

        // The callback holds this same list object, so the diff must be calculated before clear
        // and addAll replace its content. Dispatching afterwards makes getItemCount report the new
        // size while the notifications run.
        val result = DiffUtil.calculateDiff(
                TileProviderDiffUtilCallback(
                        tiles,
                        tilesNew
                )
        )
        tiles.clear()
        tiles.addAll(tilesNew)
        result.dispatchUpdatesTo(this)
    }

    /**
     * The second parameter is the view type, which getItemViewType fills with the tile's
     * widgetHashCode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, widgetHashCode: Int): TileViewHolder {
        val tileData = findTileData(widgetHashCode)

        return try {
            createViewHolder(parent, tileData)
        } catch (throwable: Throwable) {
            handleCreationError(parent, throwable, tileData)
        }
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        // An empty payload list means no forced redraw, so only a result stored on the holder can
        // be drawn directly.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
            holder: TileViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        logger.d(tag, "onBind before all")
        try {
            val pendingResult = getPendingRequestResult(holder, payloads)

            // A stored or passed result wins over a new request, so a notified result is drawn
            // without fetching again. Unknown tiles, such as placeholders or empty ones, get no
            // action.
            if (pendingResult != null) {
                holder.bind(context, pendingResult)
                logger.d(tag, "onBindViewHolder - holder.bind(context, result)")
            } else if (isKnown(holder.widgetId)) {
                requestData(holder)
                logger.d(tag, "onBindViewHolder - requestData(holder)")
            } else {
                logger.d(tag, "onBindViewHolder - no action!!!")
            }
        } catch (throwable: Throwable) {
            handleBindError(holder, throwable)
        }
    }

    /**
     * Tiles with equal widgetHashCode share a view type, so their holders can be reused between
     * them.
     */
    override fun getItemViewType(position: Int): Int = tiles[position].tileData.widgetHashCode

    override fun getItemCount(): Int = tiles.size

    override fun getItemId(position: Int): Long = tiles[position].tileData.widgetId

    /**
     * Cancels the coroutine scope, stopping all running requests
     */
    fun cancelAllWork() {
        // The scope is the one handed to holders made in createViewHolder and to every Requester,
        // so their running work stops with it.
        coroutineScope.cancel("Canceling all running requests due to the data reload request")
        logger.d(tag, "Canceled all running requests due to the data reload request")
    }

    private fun handleCreationError(
            parent: ViewGroup,
            throwable: Throwable,
            tileData: TileData
    ): TileViewHolder {
        logger.e(
                tag,
                "Failed to instantiate view holder or requestData for viewHolderProvider with widgetHashCode = ${tileData.widgetHashCode}",
                throwable
        )
        return ErrorTileViewHolder.instance(context, parent, tileData)
    }

    private fun findTileData(widgetHashCode: Int): TileData {
        // If no tile has this hash, empty tile data is built with the hash as widgetId, e.g. hash
        // 42 on page 1 gives emptyTileData(1, 42L).
        return tiles.find { it.tileData.widgetHashCode == widgetHashCode }?.tileData
                ?: emptyTileData(pageIndex, widgetHashCode.toLong()).also {
                    logger.e(
                            tag,
                            "widgetHashCode-$widgetHashCode not found, created emptyTileData with widgetId=$widgetHashCode"
                    )
                }
    }

    private fun createViewHolder(
            parent: ViewGroup,
            tileData: TileData
    ): TileViewHolder {
        // A missing provider makes the !! throw, and a holder that is not a TileViewHolder makes
        // the cast throw; onCreateViewHolder catches both and returns an ErrorTileViewHolder.
        return tileViewHolderProviderContainer.findTileViewHolderProvider(tileData.widgetId)!!
                .createViewHolder(context, parent, tileData)
                .let { it as TileViewHolder }.apply {
                    // Gives the holder the adapter's shared scope.
                    coroutineScope = this@WidgetAdapter.coroutineScope
                }.also {
                    logger.d(
                            tag,
                            "onCreateViewHolder - created VH ${it.tileData.widgetId} ${it.tileData.widgetType} ${it.javaClass}"
                    )
                }
    }

    private fun handleBindError(holder: TileViewHolder, throwable: Throwable) {
        logger.e(
                tag,
                "Failed to bind view holder for widgetId = ${holder.widgetId}",
                throwable
        )
        // The failure is drawn inside the tile as an Error result instead of leaving it unbound.
        holder.bind(context, RequestResult.Error(throwable))
    }

    private fun getPendingRequestResult(
            holder: TileViewHolder,
            payloads: MutableList<Any>
    ): RequestResult? {
        // Forced redraw only when the first payload is Boolean true. For payloads [true] the
        // result is null, so a known tile requests data again.
        val forceRedraw: Boolean = payloads.getOrNull(0).let {
            it is Boolean && it
        }

        val tileViewHolder = holder
        val pendingResult = if (!forceRedraw) {
            // A result stored on the holder takes priority over a RequestResult passed as the
            // first payload; any other payload yields null.
            tileViewHolder.requestResult ?: payloads.getOrNull(0).let {
                it as? RequestResult
            }
        } else null

        logger.d(tag, "forceRedraw = $forceRedraw pendingResult = $pendingResult, holder = $holder")

        return pendingResult
    }

    override fun notifyProgress(viewHolder: TileViewHolderContract<*>) {
        notifyResult(viewHolder, RequestResult.Loading)
    }

    override fun notifyResult(viewHolder: TileViewHolderContract<*>, result: DomainResult<*>) {
        notifyResult(viewHolder, toRequestResult(result))
    }

    private fun notifyResult(
            tileViewHolder: TileViewHolderContract<*>, requestResult: RequestResult
    ) {
        // Results for tiles that are no longer known are dropped. The result is stored on the
        // holder before notifying, so the rebind finds it through getPendingRequestResult.
        if (isKnown(tileViewHolder.widgetId)) {
            tileViewHolder.requestResult = requestResult
            notifyItemResultChanged(tileViewHolder.tileData.widgetHashCode, requestResult)
        }
    }

    private fun toRequestResult(result: DomainResult<*>): RequestResult {
        // Maps each DomainResult case one to one onto the RequestResult shown by the holder.
        return when (result) {
            is DomainResult.Success<*> -> {
                RequestResult.Success(result.data)
            }
            is DomainResult.Empty -> {
                RequestResult.Empty
            }
            is DomainResult.Error -> {
                RequestResult.Error(result.throwable)
            }
        }
    }

    private fun requester(tileViewHolder: TileViewHolder) =
            Requester(tileViewHolder, logger, this, coroutineScope, coroutineContextProvider)

    /**
     * A widgetId counts as known only if a tile in the list has it and that tile is neither a
     * placeholder nor empty.
     */
    private fun isKnown(widgetId: Long) =
            tiles.any { it.widgetId == widgetId && !it.tileData.isPlaceHolder() && !it.tileData.isEmpty() }

    private fun requestData(tileViewHolder: TileViewHolder) =
            tileViewHolder.requestData(requester(tileViewHolder))

    private fun notifyItemResultChanged(widgetHashCode: Int, requestResult: RequestResult) {
        // The position is searched by widgetHashCode; -1 means no tile has it any more, so nothing
        // is notified.
        val position = tiles.indexOfFirst { it.tileData.widgetHashCode == widgetHashCode }
        if (position == -1) return
        // The change is posted, and the RequestResult travels as payload into onBindViewHolder.
        Handler().post { notifyItemChanged(position, requestResult) }
    }

}
