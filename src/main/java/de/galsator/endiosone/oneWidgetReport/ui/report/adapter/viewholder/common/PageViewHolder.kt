/*
 * Base view holder for report pages. It is generic over the content view state type, so each
 * subclass binds a PageViewState carrying its own kind of content.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ContentViewState

abstract class PageViewHolder<T : ContentViewState>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(state: PageViewState<T>)
}
