/*
 * Epoxy group model for the list layout. On each bind it styles its root view with the group
 * background style from the globally registered OneStyles.
 */
package de.galsator.endiosone.foundation.views.list.model

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.GroupModel
import com.airbnb.epoxy.ModelGroupHolder

import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.info.R

import org.koin.core.context.GlobalContext

@EpoxyModelClass
abstract class ListContentModel : GroupModel(R.layout.one_view_list) {

    override fun bind(holder: ModelGroupHolder) {
        super.bind(holder)

        // Resolved from the global Koin container on every bind, so Koin must be started and
        // provide OneStyles before this model binds.
        val styles: OneStyles = GlobalContext.get().koin.get()

        with(styles) {
            view.groupBackgroundStyle.applyTo(holder.rootView)
        }
    }
}
