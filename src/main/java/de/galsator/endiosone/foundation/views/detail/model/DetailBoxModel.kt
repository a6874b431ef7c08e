/*
 * Epoxy group model that lays out its children in the box group layout and gives the root view the
 * theme's group background on each bind.
 */
package de.galsator.endiosone.foundation.views.detail.model

import com.airbnb.epoxy.GroupModel
import com.airbnb.epoxy.ModelGroupHolder
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import org.koin.core.context.GlobalContext

abstract class DetailBoxModel : GroupModel(R.layout.one_detail_view_box_group) {
	
	override fun bind(holder: ModelGroupHolder) {
		super.bind(holder)
		// Styles
		val theme = GlobalContext.get().koin.rootScope.get<OneStyles>()
		val groupBackgroundStyle = theme.view.groupBackgroundStyle
		groupBackgroundStyle.applyTo(holder.rootView)
	}
	
}
