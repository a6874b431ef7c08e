/*
 * Binds a header row: it shows a title in the theme's primary color and loads an image, falling
 * back to a default drawable when loading fails. The color set is injected through Koin, so a
 * Colors.Common definition must be available there.
 */
package de.galsator.endiosone.foundation.views.help.list.adapter.viewholder

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.help.R
import de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.common.OneHelpViewHolder
import de.galsator.endiosone.foundation.views.help.list.viewstate.HelpListHeaderViewState

import org.koin.core.KoinComponent
import org.koin.core.inject

class OneHelpHeaderViewHolder(itemView: View) : OneHelpViewHolder(itemView), KoinComponent {

  private val colors: Colors.Common by inject()

  private val title: OneTextView = itemView.findViewById(R.id.adapter_help_list_header_item_title)

  private val image: AppCompatImageView =
    itemView.findViewById(R.id.adapter_help_list_header_item_image)

  override fun bind(state: Any?) {
    (state as? HelpListHeaderViewState)?.also {
      title.setTextColor(colors.primary)
      title.text = it.title

      val option =
        ImageLoadingOptions.Builder().withError(R.drawable.default_image).build()

      image.load(it.image, option)
    }
  }
}
