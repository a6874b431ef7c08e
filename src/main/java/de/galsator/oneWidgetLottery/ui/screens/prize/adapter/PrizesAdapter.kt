/*
 * Shows a fixed list of prizes in a RecyclerView and inflates one row layout for each new holder.
 * Every holder shares the same click callback. The list is never changed here, so the item count
 * stays constant.
 */
package de.galsator.oneWidgetLottery.ui.screens.prize.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.config.prizes.Prize

class PrizesAdapter(
    private val items: List<Prize>,
    private val onClick: (String?) -> Unit
) : RecyclerView.Adapter<PrizeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrizeViewHolder {
        // Passing the parent lets the row's layout params resolve, and attachToRoot is false
        // because the RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lottery_prize, parent, false)
        return PrizeViewHolder(view, onClick)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PrizeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Positions outside 0 until size, such as -1, throw IndexOutOfBoundsException.
     */
    fun getItemByPosition(position: Int): Prize = items[position]
}
