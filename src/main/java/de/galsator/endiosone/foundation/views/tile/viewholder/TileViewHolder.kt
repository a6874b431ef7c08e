/*
 * Sets up a tile view's grid placement from its tile data, estimates the tile's pixel width, and
 * switches the tile's children between loading, error, empty and content states. Control enters
 * through bind with a RequestResult. On the first bind, the current child visibilities are
 * recorded. Each state then shows at most one status view and hides the other children. Success
 * instead restores the recorded visibilities and hands off to the subclass's Success overload.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.children
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.toPx
import de.galsator.endiosone.foundation.viewholder.TileViewHolderContract
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class TileViewHolder(tileView: TileView, tileData: TileData) :
    TileViewHolderContract<TileView>(tileView, tileData), KoinComponent {

    private val logger by inject<OneLogger>()
    private val attributes by inject<OneAttributes>()
    /**
     * Keyed by each child's hashCode and filled only while empty, so the visibilities seen on the
     * first bind are the ones every later Success restores.
     */
    private val childrenVisibilityMap = mutableMapOf<Int, Int>()
    /**
     * Status views that the state switching shows or hides one by one; hideChildren and
     * restoreChildrenVisibility leave them out.
     */
    private val excludedChildrenIds = listOf(
        R.id.item_tile_error_txt,
        R.id.item_tile_empty_txt,
        R.id.item_tile_progress,
    )

    var predictedWidth = 0

    /**
     * Runs after the injected delegates above are set up, so calculatePredictedWidth can read
     * attributes here.
     */
    init {
        tileView.apply {
            widgetId = this@TileViewHolder.widgetId
            widgetType = this@TileViewHolder.tileData.widgetType
            type = this@TileViewHolder.tileData.type
            row = this@TileViewHolder.tileData.position.row
            column = this@TileViewHolder.tileData.position.col
            rowSpan = this@TileViewHolder.tileData.size.row
            columnSpan = this@TileViewHolder.tileData.size.col
        }
        // Computed once, from the display size at construction time; it is not refreshed when the
        // display changes.
        predictedWidth = calculatePredictedWidth(tileView.columnSpan)
    }

    /**
     * By default a tile asks for no data; subclasses override this to request data.
     */
    override fun requestData(requester: DataRequester) {
        requester.doNotRequestData()
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        // this function can be override optionally if you need request data on result.success
    }

    /**
     * Stores the result and labels the tile with the result class's simple name, such as
     * "Loading", or with an empty string when there is none.
     */
    override fun bind(context: Context, result: RequestResult) {
        this.requestResult = result
        val tile = this.itemView as TileView
        tile.result = result::class.simpleName.orEmpty()
        // The snapshot is taken before any branch hides children, so it holds the visibilities set
        // up before the first state change.
        if (this.childrenVisibilityMap.isEmpty()) {
            for (i in 0 until tile.childCount) tile.getChildAt(i)
                .takeIf { child -> excludedChildrenIds.none { i == child.id } }
                ?.let { childrenVisibilityMap[it.hashCode()] = it.visibility }
        }
        when (result) {
            RequestResult.Loading -> {
                hideError(tile)
                hideEmpty(tile)
                showProgress(tile)
                hideChildren(tile)
            }
            is RequestResult.Success -> {
                hideProgress(tile)
                hideError(tile)
                hideEmpty(tile)
                restoreChildrenVisibility(tile)
                // result is smart-cast to Success here, so this call resolves to the Success
                // overload rather than recursing into this method.
                bind(context, result)
            }
            is RequestResult.Error -> {
                hideProgress(tile)
                hideEmpty(tile)
                showError(tile, result.throwable)
                hideChildren(tile)
            }
            RequestResult.Empty -> {
                hideProgress(tile)
                hideError(tile)
                showEmpty(tile)
                hideChildren(tile)
            }
        }
    }

    fun loadImage(imageView: ImageView, url: String?) {
        imageView.load(url)
    }

    @Deprecated(
        message = "Please don't pass imageLoadingOptions in the TileViewHolder as this can cause a zoomed in image",
        replaceWith = ReplaceWith(
            expression = "loadImage(imageView: ImageView, url: String?)",
        ),
    )
    /**
     * The same as the two-argument loadImage, but it forwards the caller's loading options to
     * load.
     */
    fun loadImage(imageView: ImageView, url: String?, imageLoadingOptions: ImageLoadingOptions?) {
        imageView.load(url, imageLoadingOptions)
    }

    /**
     * Splits the display width minus the themed spacing into 12 columns and takes columnSpan of
     * them.
     */
    private fun calculatePredictedWidth(columnSpan: Int): Int {
        val point = Point()
        (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(
            point
        )
        val dimens = attributes.tile.dimens
        val margin = dimens?.spacing.toPx()
        // Integer division happens before the multiply: a width of 1080 with a margin of 36 gives
        // 1044 / 12 = 87, and a span of 3 gives 261.
        return (point.x - margin) / 12 * columnSpan
    }

    private fun showProgress(tile: TileView) {
        tile.findViewById<ProgressBar>(R.id.item_tile_progress).visible()
    }

    private fun showError(tile: TileView, throwable: Throwable? = null) {
        tile.findViewById<OneTextView>(R.id.item_tile_error_txt).apply {
            visible()
            text =
                itemView.resources.getString(
                    R.string.widget_loading_error,
                    tileForEmptyOrError(),
                )
        }
        // With no throwable, this logs the text "null".
        logger.d(TileView::class.java.simpleName, throwable.toString())
    }

    private fun showEmpty(tile: TileView) {
        tile.findViewById<OneTextView>(R.id.item_tile_empty_txt).apply {
            visible()
            text = itemView.resources.getString(
                R.string.widget_empty_state_formatted,
                tileForEmptyOrError(),
            )
        }
    }

    /**
     * Uses the "tileTitle" config value, then falls back to "title", then to the widget type.
     */
    private fun tileForEmptyOrError(): String {
        return tileData.configValue("tileTitle") ?: tileData.configValue("title") ?: tileData.widgetType
    }

    private fun hideProgress(tile: TileView) {
        tile.findViewById<ProgressBar>(R.id.item_tile_progress).invisible()
    }

    private fun hideError(tile: TileView) {
        tile.findViewById<OneTextView>(R.id.item_tile_error_txt).invisible()
    }

    private fun hideEmpty(tile: TileView) {
        tile.findViewById<OneTextView>(R.id.item_tile_empty_txt).invisible()
    }

    private fun hideChildren(tile: TileView) {
        tile.children
            .filter { child -> excludedChildrenIds.none { it == child.id } }
            .forEach { it.invisible() }
    }

    /**
     * A child with no recorded entry, for example one added after the first bind, keeps its
     * current visibility.
     */
    private fun restoreChildrenVisibility(tile: TileView) {
        for (i in 0 until tile.childCount) {
            tile.getChildAt(i)
                .takeIf { child -> excludedChildrenIds.none { it == child.id } }
                ?.let { child ->
                    val visibility = childrenVisibilityMap[child.hashCode()]
                    if (visibility != null) {
                        child.visibility = visibility
                    }
                }
        }
    }
}
