/*
 * Supplies a ContractViewHolder for each ContractValuesState in a fixed list and passes every
 * holder the same click listener. The list size sets the page count.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.ContractValuesState

class ContractsViewPagerAdapter(
    private val consumptionByContractModels: List<ContractValuesState>,
    private val listenerContractClick: View.OnClickListener
) :
    RecyclerView.Adapter<ContractViewHolder>() {

    /**
     * Stays -1 until PageColorBlendChangeCallback writes it, so the first onPageSelected always
     * counts as a change.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContractViewHolder {
        return ContractViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return consumptionByContractModels.size
    }

    override fun onBindViewHolder(holder: ContractViewHolder, position: Int) {
        holder.bindData(consumptionByContractModels[position], position, listenerContractClick)
    }
}
