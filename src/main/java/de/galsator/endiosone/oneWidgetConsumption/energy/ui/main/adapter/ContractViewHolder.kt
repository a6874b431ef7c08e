/*
 * Inflates one contract page, looks up its child views once per holder, and refills them from a
 * ContractValuesState on every bind. The adapter calls bindData with the page position. That
 * position is stored as a tag on the name text, so the single click listener shared by all pages
 * can tell which page was tapped. The thumb background and both bubbles all take their colour from
 * the same thumbBackground value.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.views.OneBubbleView
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.ContractValuesState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.utils.setTextOrGone

class ContractViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches item views itself.
     */
    constructor(parent: ViewGroup) : this(
        LayoutInflater.from(parent.context).inflate(R.layout.item_consumption_by_contract, parent, false)
    )

    /**
     * These lookups run once per holder, and the holder is reused for other positions, so bindData
     * must overwrite every field it sets.
     */
    private val contractNameTxt = itemView.findViewById<TextView>(R.id.item_consumption_by_contract_name)
    private val contractDateTxt = itemView.findViewById<TextView>(R.id.item_consumption_by_contract_date)
    private val contractMeterIdTxt = itemView.findViewById<TextView>(R.id.item_consumption_by_contract_meterIds)
    private val currentConsumptionValueTxt = itemView.findViewById<TextView>(R.id.item_consumption_by_contract_current_value)
    private val predictedConsumptionValueTxt = itemView.findViewById<TextView>(R.id.item_consumption_by_contract_predicted_value)
    private val thumbImageView = itemView.findViewById<ImageView>(R.id.item_consumption_by_contract_predicted_thumb)
    private val nameBubble = itemView.findViewById<OneBubbleView>(R.id.item_consumption_by_contract_name_bubble)
    private val thumbBubble = itemView.findViewById<OneBubbleView>(R.id.item_consumption_by_contract_predicted_thumb_bubble)

    fun bindData(contractValuesState: ContractValuesState, position: Int, listenerContractClick: View.OnClickListener) {
        // The tag key is the name view's own id, so a listener can read the position back with
        // view.getTag of that id.
        contractNameTxt.setTag(R.id.item_consumption_by_contract_name, position)
        contractNameTxt.setOnClickListener { view ->
            listenerContractClick.onClick(view)
            // Runs after the listener. It only plays the out animation; the bubble's visibility is
            // left unchanged here.
            nameBubble.startAnimation(AnimationUtils.loadAnimation(itemView.context, R.anim.name_bubble_out))
        }

        with(contractValuesState.textValues) {
            contractNameTxt.text = contractDisplayValue
            contractMeterIdTxt.text = meterIds
            contractDateTxt.setTextOrGone(formatContractPeriod(itemView.resources))
            currentConsumptionValueTxt.text = currentConsumptionFormatted
            predictedConsumptionValueTxt.text = predictedConsumptionFormatted
        }

        thumbImageView.setImageResource(contractValuesState.thumbDrawable)

        // Only a GradientDrawable background is recoloured; any other background keeps the colour
        // set in the layout.
        val background = thumbImageView.background
        if (background is GradientDrawable) {
            background.setColor(contractValuesState.thumbBackground)
        }

        with(contractValuesState.textValues) {
            // Both bubbles take this contract's text and colour, an empty text included.
            nameBubble.setBackgroundColor(contractValuesState.thumbBackground)
            nameBubble.text = bubbleContract
            thumbBubble.setBackgroundColor(contractValuesState.thumbBackground)
            thumbBubble.text = bubbleThumb
        }
    }
}
