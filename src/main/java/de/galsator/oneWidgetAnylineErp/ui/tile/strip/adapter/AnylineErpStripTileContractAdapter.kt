/*
 * Shows a fixed list of meter view states, one item per entry; the list is taken at construction
 * and has no update method. Each item view is inflated from the contract layout, given the
 * adapter's shared click callback, and filled from the entry at its position.
 */
package de.galsator.oneWidgetAnylineErp.ui.tile.strip.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.oneWidgetAnylineErp.R
import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterViewState

/**
 * [RecyclerView.Adapter] for the Anyline ERP strip tile contract items.
 */
class AnylineErpStripTileContractAdapter(
    private val items: List<MeterViewState>,
    private val onClick: (() -> Unit)? = null,
) : RecyclerView.Adapter<AnylineErpStripTileContractViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AnylineErpStripTileContractViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_anyline_erp_strip_tile_contract, parent, false)
        // Every holder gets the same callback, so a click on any item runs it with no information
        // about which meter was tapped.
        return AnylineErpStripTileContractViewHolder(view, onClick)
    }

    /**
     * An empty list yields no items, so nothing is shown.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AnylineErpStripTileContractViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
