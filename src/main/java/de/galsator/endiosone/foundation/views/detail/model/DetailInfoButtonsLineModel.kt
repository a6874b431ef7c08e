/*
 * Renders one Epoxy list row holding one or two buttons, driven by a ButtonsLineViewState. bind
 * always configures the left button; the right button is configured and shown only when its state
 * is non-null, and hidden otherwise. Each button gets its text, icon and click callback from its
 * ButtonViewState. Its icon tint and text colour come from the secondary colour, which Koin's
 * global context supplies at bind time. The builder functions at the end create state objects from
 * defaults and apply a configuration lambda.
 */
package de.galsator.endiosone.foundation.views.detail.model

import android.graphics.drawable.Drawable
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.tintDrawables
import de.galsator.endiosone.foundation.views.utils.visible
import org.koin.core.context.GlobalContext

abstract class DetailInfoButtonsLineModel :
    EpoxyModelWithHolder<DetailInfoButtonsLineModel.EntryHolder>() {

    @EpoxyAttribute
    lateinit var viewState: ButtonsLineViewState

    override fun bind(holder: EntryHolder) {
        setup(holder.buttonLeft, viewState.buttonLeft)
        // Holders are recycled, so a right button hidden by an earlier bind must be made visible
        // again here, and a null state must hide it.
        viewState.buttonRight?.let {
            setup(holder.buttonRight, it)
            holder.buttonRight.visible()
        } ?: holder.buttonRight.gone()
    }

    override fun getDefaultLayout(): Int = R.layout.one_detail_view_info_buttons_line_box

    private fun setup(button: OneButton, info: ButtonViewState) {
        button.text = info.text
        button.icon = info.icon

        // The colour is looked up on every bind rather than cached, so Koin must already be
        // started before any row binds.
        val secondary =
            GlobalContext.get().koin.rootScope.get<Colors.Common>().secondary

        button.tintDrawables(secondary)
        // The lambda reads info.listener when clicked, so reassigning listener on the same state
        // object changes what a later click runs.
        button.setOnClickListener { info.listener.invoke() }
        button.setTextColor(secondary)
    }

    inner class EntryHolder : KotlinEpoxyHolder() {
        val buttonLeft: OneButton by bind(R.id.one_detail_view_info_buttons_line_box_left)
        val buttonRight: OneButton by bind(R.id.one_detail_view_info_buttons_line_box_right)
    }

    data class ButtonsLineViewState(
        var buttonLeft: ButtonViewState = ButtonViewState(),
        var buttonRight: ButtonViewState? = null,
    )

    data class ButtonViewState(
        var text: String = "",
        var icon: Drawable? = null,
        var listener: () -> Unit = {},
    )
}

fun infoButtonViewState(viewState: DetailInfoButtonsLineModel.ButtonViewState.() -> Unit):
        DetailInfoButtonsLineModel.ButtonViewState {
    // Starts from empty text, no icon and a no-op listener, then applies the caller's block.
    return DetailInfoButtonsLineModel.ButtonViewState().apply(viewState)
}

fun infoButtonsLineViewState(viewState: DetailInfoButtonsLineModel.ButtonsLineViewState.() -> Unit):
        DetailInfoButtonsLineModel.ButtonsLineViewState {
    return DetailInfoButtonsLineModel.ButtonsLineViewState().apply(viewState)
}
