/*
 * Detail-screen text row: binds one AdditionalInformation entry by copying its textField into the
 * spot text view; no other field of the entry is shown.
 */
package de.galsator.endiosone.oneWidgetSmartParking.viewholders.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.one.contenthublibrary.AdditionalInformation

class OneWidgetSmartParkingDetailTextViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
  fun bindData(additionalInformation: AdditionalInformation) {
    itemView.findViewById<OneTextView>(R.id.spotTextView).text = additionalInformation.textField
  }
}
