package de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingExpandableItem
import org.koin.core.KoinComponent

/**
 * Binds one row of a tree-style list. It sets the text, shows and rotates an arrow for items with
 * children, and indents the row by its level. It extends RecyclerView.ViewHolder directly, not the
 * introduction base holder, so its bind takes the expandable item type.
 */
internal class OneWidgetPhotovoltaicIntroductionExpandableItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {
    private val logTag = javaClass.simpleName
    private val rootScope = getKoin().rootScope
    private val logger: OneLogger by lazy { rootScope.get() }

    fun bind(item: OneWidgetPhotovoltaicIntroducingExpandableItem) {
        itemView.findViewById<OneTextView>(R.id.introductionTextView).text = item.text
        if (item.hasChildren()) {
            // Every bind writes this line at error level, whatever the item's state.
            logger.e(
                logTag,
                "${item.text} has child, expanded: ${item.isExpanded}, level: ${item.level}"
            )
            itemView.findViewById<AppCompatImageView>(R.id.arrowIcon).visible()
            // 0° marks an expanded item and -90° a collapsed one.
            val endRotation: Float = if (item.isExpanded) 0f else -90f
            val currentRotation = itemView.findViewById<AppCompatImageView>(R.id.arrowIcon).rotation
            // The animation only runs when the target differs, so rebinding an item in the same
            // state does not restart it.
            if (endRotation != currentRotation) {
                itemView.findViewById<AppCompatImageView>(R.id.arrowIcon)
                    .animate()
                    .rotation(endRotation)
                    .start()
            }
        } else {
            logger.e(
                logTag,
                "${item.text} no child, expanded: ${item.isExpanded}, level: ${item.level}"
            )
            // The arrow's rotation is not reset here, so a recycled view keeps its last angle
            // until a parent item rebinds it.
            itemView.findViewById<AppCompatImageView>(R.id.arrowIcon).invisible()
        }
        val itemViewPadding = itemView.resources.getDimensionPixelSize(R.dimen.one_grid_unit)
        // With one_grid_unit at 8px and padding_big at 16px, level 2 gives a left padding of 8 +
        // 2×16 = 40px. Level 0 gives just 8px.
        val calculatedPadding =
            itemViewPadding + item.level * itemView.resources.getDimensionPixelSize(R.dimen.padding_big)
        itemView.setPadding(
            calculatedPadding,
            itemViewPadding,
            itemViewPadding,
            itemViewPadding
        )
    }
}
