/*
 * Open base ViewHolder for the introduction list; its bind does nothing, so subclasses override it
 * to show their item.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.viewholders.introduction

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingBaseItem

internal open class OneWidgetPhotovoltaicIntroductionBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(item: OneWidgetPhotovoltaicIntroducingBaseItem) {
        // Base implementation
    }
}
