/*
 * Supplies section rows and stores its question click callback on each section holder it creates.
 * The callback receives the answer state of the tapped question.
 */
package de.galsator.endiosone.foundation.views.help.list.adapter.provider

import android.view.View

import de.galsator.endiosone.foundation.views.help.R
import de.galsator.endiosone.foundation.views.help.list.adapter.provider.common.OneHelpViewHolderProvider
import de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.OneHelpSectionViewHolder
import de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.common.OneHelpViewHolder
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState

class OneHelpSectionViewHolderProvider(private val onQuestionClick: (OneHelpAnswerViewState) -> Unit) :
  OneHelpViewHolderProvider {
  override val layoutId: Int
    get() = R.layout.one_item_help_list_section

  override fun viewHolderInstance(view: View): OneHelpViewHolder {
    val viewHolder = OneHelpSectionViewHolder(view)
    // Set before the holder is returned and bound, because bind copies the listener into the
    // questions adapter; a later assignment would not reach that adapter.
    viewHolder.onQuestionClickListener = onQuestionClick

    return viewHolder
  }
}
