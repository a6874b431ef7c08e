/*
 * Loads this widget's data and shows every meter in a horizontal pager with a page indicator.
 * requestData queues a request keyed by the widget id. The successful result comes back through
 * bind, which flattens addresses, then contracts, then meters into one list in that order.
 * setupViews then builds a new pager adapter from that list. The tile and every pager page share
 * one click callback.
 */
package de.galsator.oneWidgetAnylineErp.ui.tile.strip.viewholder

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneIndefinitePagerIndicator
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.data.network.request.AnylineErpTileRequest
import de.galsator.oneWidgetAnylineErp.domain.models.AddressModel
import de.galsator.oneWidgetAnylineErp.ui.tile.strip.adapter.AnylineErpStripTileContractAdapter
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AddressesViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.mapping.mapToViewState

/**
 * [TileViewHolder] for the Anyline ERP strip tile.
 */
class AnylineErpStripTileViewHolder(
    itemView: TileView,
    tileData: TileData,
    private val onClick: (() -> Unit)? = null
) : TileViewHolder(itemView, tileData) {

    init {
        // Taps on the tile outside the pager pages also reach the callback.
        itemView.setOnClickListener { onClick?.invoke() }
    }

    override fun requestData(requester: DataRequester) {
        requester.enqueue(AnylineErpTileRequest(tileData.widgetId))
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        // The cast checks only that the data is a List, because element types are erased. Any
        // other data becomes an empty list and leaves an empty pager. For example, one address
        // with contracts of 2 and 1 meters plus another with one contract of 3 meters gives 6
        // pages.
        super.bind(context, result)
        (result.data as? List<AddressModel>)
            .orEmpty()
            .map { it.mapToViewState() }
            .let(::AddressesViewState)
            .addresses
            .flatMap { addressViewState ->
                addressViewState.contracts.flatMap { contractViewState -> contractViewState.meters }
            }
            .let(::setupViews)
    }

    /**
     * This runs on every bind and replaces the pager's adapter, so it always shows the latest
     * data.
     */
    private fun setupViews(meters: List<MeterViewState>) {
        val viewPager = itemView.findViewById<ViewPager2>(R.id.item_anyline_erp_strip_tile_view_pager)
        viewPager.adapter = AnylineErpStripTileContractAdapter(meters, onClick)
        val pageIndicator = itemView.findViewById<OneIndefinitePagerIndicator>(R.id.item_anyline_erp_strip_tile_view_page_indicator)
        // The pager already has its adapter here, so the indicator is linked to a pager with pages
        // before it is registered for page changes.
        pageIndicator.initViewPager(viewPager)
        itemView.findViewById<OneIndefinitePagerIndicator>(R.id.item_anyline_erp_strip_tile_view_page_indicator).registerPageChangeListener()
        // This drags the pager by one pixel and releases it, once the adapter and indicator are
        // set.
        viewPager.makeFakeDrag()
    }
}
