/*
 * Detail-screen category row: it reuses the shared category binding from the parent view holder,
 * then calls gone() on the category switch so the detail list shows the category without its
 * toggle.
 */
package de.galsator.endiosone.oneWidgetSmartParking.viewholders.detail

import android.view.View
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.viewholders.OneWidgetSmartParkingCategoryViewHolder
import de.galsator.one.contenthublibrary.Category

class OneWidgetSmartParkingDetailCategoryViewHolder(itemView: View) :
  OneWidgetSmartParkingCategoryViewHolder(itemView) {
  override fun bindData(category: Category) {
    super.bindData(category)
    // This must run after super.bindData, so the parent's binding of the switch happens first and
    // this call has the last word.
    itemView.findViewById<OneSwitch>(R.id.categorySwitch).gone()
  }
}
