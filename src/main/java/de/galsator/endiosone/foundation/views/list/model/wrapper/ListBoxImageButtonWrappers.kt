/*
 * Builds a list box in which each value gets a row with a borderless image button, tinted with the
 * theme's common secondary color. Clicking a button passes that row's value to the view state's
 * clickListener. editButtonBox is imageButtonBox on a copy of the state whose icon is the edit
 * drawable. The colors come from Koin's global context, so Koin has to be started before either
 * builder runs.
 */
package de.galsator.endiosone.foundation.views.list.model.wrapper

import android.content.res.ColorStateList
import android.widget.ImageButton
import com.airbnb.epoxy.EpoxyController
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.info.R
import de.galsator.endiosone.foundation.views.list.model.wrapper.ListBoxWrappers.listBox
import de.galsator.endiosone.foundation.views.list.viewstate.imagebutton.ImageButtonListBoxViewState
import org.koin.core.context.GlobalContext

object ListBoxImageButtonWrappers {

    fun EpoxyController.imageButtonBox(imageButtonListBoxViewState: ImageButtonListBoxViewState) {
        val common: Colors.Common = GlobalContext.get().koin.get()
        val title = imageButtonListBoxViewState.title
        val values = imageButtonListBoxViewState.values

        val infoRowStates = values.mapIndexed { i, value ->
            val infoRowState = ImageButton(imageButtonListBoxViewState.context).apply {
                tag = value
                setImageResource(imageButtonListBoxViewState.rightIconResource)
                // Removing the background leaves only the tinted icon visible.
                background = null
                imageTintList = ColorStateList.valueOf(common.secondary)
                setOnClickListener {
                    imageButtonListBoxViewState.clickListener?.invoke(value)
                }
            }
            imageButtonListBoxViewState.toInfoRowState(
                infoRowState,
                index = i,
            )
        }

        // Both builders in this object use this id.
        listBox(
            id = "editButtonBox",
            header = title,
            items = infoRowStates,
        )
    }

    fun EpoxyController.editButtonBox(
        imageButtonListBoxViewState: ImageButtonListBoxViewState,
    ) = imageButtonBox(imageButtonListBoxViewState.copy(rightIconResource = R.drawable.one_info_icon_edit))
}
