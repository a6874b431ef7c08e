/*
 * Supplies header rows: the shared createViewHolder inflates the header layout named here, then
 * this provider wraps the view in a header holder. This provider attaches no callback to the
 * holder.
 */
package de.galsator.endiosone.foundation.views.help.list.adapter.provider

import android.view.View

import de.galsator.endiosone.foundation.views.help.R
import de.galsator.endiosone.foundation.views.help.list.adapter.provider.common.OneHelpViewHolderProvider
import de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.OneHelpHeaderViewHolder
import de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.common.OneHelpViewHolder

class OneHelpHeaderViewHolderProvider : OneHelpViewHolderProvider {
  override val layoutId: Int
    get() = R.layout.one_item_help_list_header

  override fun viewHolderInstance(view: View): OneHelpViewHolder =
    OneHelpHeaderViewHolder(view)
}
