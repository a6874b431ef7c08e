/*
 * Detail-screen image row: binds one image string to the RoundedImageView by passing it to the
 * foundation load extension.
 */
package de.galsator.endiosone.oneWidgetSmartParking.viewholders.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.RoundedImageView
import de.galsator.endiosone.oneWidgetSmartParking.R

class OneWidgetSmartParkingDetailImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
  fun bindData(image: String) {
    itemView.findViewById<RoundedImageView>(R.id.imageView).load(image)
  }
}
