/*
 * Adapts help items to a recycler view, where each item carries its own view holder provider and
 * its own state. View types equal positions, so creation takes the provider of the item at that
 * position. Binding then hands that item's state to the holder.
 */
package de.galsator.endiosone.foundation.views.help.list.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.common.OneHelpViewHolder
import de.galsator.endiosone.foundation.views.help.list.models.OneHelpItem

class HelpListAdapter(private val helpItems: List<OneHelpItem<*>>) :
  RecyclerView.Adapter<OneHelpViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneHelpViewHolder {
    val providers = helpItems.map {
      it.viewHolderProvider
    }
    // For items [header, section], view type 1 picks the section provider; a type outside the list
    // throws IllegalStateException.
    return (providers.getOrNull(viewType) ?: error("ViewHolder type is not registered.")).createViewHolder(parent)
  }

  override fun onBindViewHolder(holderOne: OneHelpViewHolder, position: Int) {
    holderOne.bind(helpItems[position].itemViewState)
  }

  override fun getItemCount(): Int {
    return helpItems.size
  }

  override fun getItemId(position: Int): Long = position.toLong()

  // Each item gets its own view type so its provider can be looked up by position
  override fun getItemViewType(position: Int): Int {
    return position
  }
}
