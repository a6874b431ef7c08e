/*
 * Fills one prize row: title, description and image, plus a button that appears only when the
 * prize has a description URL. The button hands that URL to the callback supplied by the adapter.
 * The child views are looked up once per holder, and bind then runs again each time the holder is
 * recycled for another prize.
 */
package de.galsator.oneWidgetLottery.ui.screens.prize.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.config.prizes.Prize

class PrizeViewHolder(
    view: View,
    private val onClick: (String?) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val titleView: OneTextView = itemView.findViewById(R.id.item_lottery_prize_title)
    private val descriptionView: OneTextView = itemView.findViewById(R.id.item_lottery_prize_description)
    private val imageView: AppCompatImageView = itemView.findViewById(R.id.item_lottery_prize_image)
    private val showDescription: OneButton = itemView.findViewById(R.id.item_lottery_prize_show_description)

    fun bind(prize: Prize) {
        titleView.text = prize.title
        descriptionView.text = prize.description
        imageView.load(prize.image)

        // The else branch matters because holders are reused. Without gone(), a row that earlier
        // showed a prize with a URL would keep a visible button, and its listener would open that
        // earlier prize's URL. A null or "" URL hides the button.
        if (prize.descriptionUrl.isNullOrEmpty().not()) {
            showDescription.visible()
            // The lambda captures this prize's URL, so each bind replaces the listener left by the
            // previous prize.
            showDescription.setOnClickListener { onClick.invoke(prize.descriptionUrl) }
        } else {
            showDescription.gone()
        }
    }
}
