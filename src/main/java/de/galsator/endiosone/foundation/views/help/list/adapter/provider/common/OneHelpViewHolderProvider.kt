/*
 * Describes how one kind of help row is built: implementers name a layout and wrap an inflated
 * view, and createViewHolder inflates the layout first.
 */
package de.galsator.endiosone.foundation.views.help.list.adapter.provider.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.common.OneHelpViewHolder

interface OneHelpViewHolderProvider {

  val layoutId: Int

  fun viewHolderInstance(view: View): OneHelpViewHolder

  fun createViewHolder(parent: ViewGroup): OneHelpViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

    return viewHolderInstance(view)
  }
}
