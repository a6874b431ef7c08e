/*
 * Fills the confirmation page of the consumption edit pager. bind takes the page's content state
 * and feeds its summary subtitle, message and image into the info view. It then inflates a bottom
 * panel with three info rows: previous payment, new payment and selected date. The button's click
 * goes to confirmListener, which the owner assigns; it is read at click time, so it may be set
 * before or after bind. Each private setup helper builds one row state from a string resource plus
 * a value and an icon from EditConsumptionViewState.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.info.OneInfoView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.EditConsumptionViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.PageViewState

class ConfirmationViewHolder(itemView: View) : PageViewHolder(itemView) {

    val infoView: OneInfoView = itemView.findViewById(R.id.item_consumption_edit_confirm_view_info)

    /**
     * Null by default, in which case a click on the button does nothing.
     */
    var confirmListener: (() -> Unit)? = null

    override fun bind(state: PageViewState) {
        // With no content state nothing is rebound, so a recycled holder keeps the views from its
        // last bind.
        state.contentViewState?.let { viewState ->
            infoView.setup(
                OneInfoViewState(
                    OneHeaderViewState(
                        header = viewState.summarySubtitle
                    ),
                    OneInfoContentViewState(
                        body = viewState.summaryMessage,
                        imageUrl = viewState.summaryImage
                    ),
                    buttonText = "bestätigen"
                )
            )

            infoView.button.setOnClickListener { confirmListener?.invoke() }

            val bottomContainer = infoView.placeholderBottom
            // Clearing first keeps repeated binds from stacking several copies of the bottom panel
            // in the container.
            bottomContainer.removeAllViews()

            // infoView is passed only as the parent for layout params (attachToRoot false); the
            // panel is attached to bottomContainer on the next step.
            val view = LayoutInflater
                .from(itemView.context)
                .inflate(R.layout.view_item_consumption_edit_confirm, infoView, false)
            bottomContainer.addView(view)
            ThemeComponent.styles.view.groupBackgroundStyle.applyTo(view)
            bottomContainer.visible()

            // The three rows are looked up inside the freshly inflated panel, so their setup has
            // to come after the inflate and addView above.
            setupPreviousPayment(view.findViewById(R.id.view_item_consumption_edit_confirm_previous_payment), viewState)

            setupNewPayment(view.findViewById(R.id.view_item_consumption_edit_confirm_new_payment), viewState)

            setupDate(view.findViewById(R.id.view_item_consumption_edit_confirm_date), viewState)
        }
    }

    private fun setupPreviousPayment(row: OneItemInfoRowView, viewState: EditConsumptionViewState){

        row.setup(OneItemInfoRowViewState(
            headerState = OneHeaderViewState(
                header = row.resources.getString(R.string.edit_consumption_date_confirm_prev_payment),
                subHeader = viewState.formattedCurrentPaymentValue
            ),
            iconViewState = OneItemInfoIconViewState(
                iconUrl = viewState.iconPaymentOld,
                tintIconBackground = true
            )
        ))

    }

    private fun setupNewPayment(row: OneItemInfoRowView, viewState: EditConsumptionViewState){

        row.setup(OneItemInfoRowViewState(
            headerState = OneHeaderViewState(
                header = row.resources.getString(R.string.edit_consumption_date_confirm_new_payment),
                subHeader = viewState.formattedNewPaymentValue
            ),
            iconViewState = OneItemInfoIconViewState(
                iconUrl = viewState.iconPaymentNew,
                tintIconBackground = true
            )
        ))

    }

    /**
     * Unlike the two payment rows, this one passes hasDivider = false, and its header and icon
     * arguments are given by position.
     */
    private fun setupDate(row: OneItemInfoRowView, viewState: EditConsumptionViewState) {

        row.setup(OneItemInfoRowViewState(
            OneHeaderViewState(
                header = row.resources.getString(R.string.edit_consumption_date_confirm_selected_date),
                subHeader = viewState.formattedSelectedDate
            ),
            OneItemInfoIconViewState(
                iconUrl = viewState.iconDate,
                tintIconBackground = true
            ),
            hasDivider = false
        ))

    }

}
