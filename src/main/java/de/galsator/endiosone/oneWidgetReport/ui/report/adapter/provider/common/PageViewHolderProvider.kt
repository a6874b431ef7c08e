/*
 * Supplies a report page's view holder. Implementers give a layout id and wrap the inflated view,
 * and createViewHolder joins the two steps.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ContentViewState

interface PageViewHolderProvider<T: ContentViewState> {
    @LayoutRes
    fun getLayoutId(): Int
    /**
     * The view is inflated with the parent only for layout params and is not attached, so the
     * adapter can attach it itself.
     */
    fun createViewHolder(parent: ViewGroup): PageViewHolder<T> =
        LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false).run {
            viewHolderInstance(this)
        }
    fun viewHolderInstance(view: View): PageViewHolder<T>
}
