/*
 * Epoxy model that writes one CharSequence into the header TextView of the header box layout on
 * each bind.
 */
package de.galsator.endiosone.foundation.views.detail.model

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder

/*
*
* Object box header, shows an headline
*
*/

abstract class DetailHeaderModel : EpoxyModelWithHolder<DetailHeaderModel.EntryHolder>() {
	/**
	 * Defaults to empty, so a header that is bound without a value shows no text.
	 */
	var viewState: CharSequence = ""
	
	override fun bind(holder: EntryHolder) {
		holder.textViewHeader.text = viewState
	}
	
	override fun getDefaultLayout() = R.layout.one_detail_view_header_box
	
	inner class EntryHolder : KotlinEpoxyHolder() {
		val textViewHeader by bind<TextView>(R.id.one_detail_view_text_box_header)
	}
	
}
