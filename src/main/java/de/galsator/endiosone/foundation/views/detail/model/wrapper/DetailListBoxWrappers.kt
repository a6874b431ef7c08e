/*
 * Builds list boxes for a detail screen: a box with a header followed by one row model per
 * OneItemInfoRowViewState, in list order. The opening-hours and prices helpers turn raw strings or
 * pairs into row view states, each with an icon and a divider between rows, then hand them to
 * detailListBox. The plain-text opening-hours variant delegates to TextBoxWrappers instead. Every
 * helper resolves a Context from Koin's root scope, so Koin must be started with a Context
 * definition before these run.
 */
package de.galsator.endiosone.foundation.views.detail.model.wrapper

import android.content.Context

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.ModelCollector

import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailListItemModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailListItemModel_
import de.galsator.endiosone.foundation.views.info.viewstate.headerViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.row.viewstate.itemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.itemInfoRowViewState

import org.koin.core.context.GlobalContext

object DetailListBoxWrappers {

    fun EpoxyController.detailListBox(
        id: String,
        header: CharSequence,
        items: List<OneItemInfoRowViewState>
    ) {
        val box = DetailBoxModel_()
        val boxBuilder: DetailBoxModelBuilder = box
        boxBuilder.id(id)
        // The box is a model group that collects its child models
        val boxCollector = boxBuilder as ModelCollector

        val headerModel = DetailHeaderModel_()
        val headerBuilder: DetailHeaderModelBuilder = headerModel
        headerBuilder.viewState(header)
        boxCollector.add(headerModel)

        // An empty list still yields a box holding only the header.
        items.forEach { item ->
            val itemModel = DetailListItemModel_()
            val itemBuilder: DetailListItemModelBuilder = itemModel
            itemBuilder.viewState(item)
            boxCollector.add(itemModel)
        }

        add(box)
    }

    fun EpoxyController.openingHoursBox(values: List<String>) {
        // The lookup goes through the global Koin instance rather than the controller, and fails
        // if Koin is not started or holds no Context.
        val context = GlobalContext.get().koin.rootScope.get<Context>()

        val title = context.getString(R.string.one_widget_detail_opening_hours_title)

        // Each entry splits at its first colon only; "Mo: 09:00-12:00, 14:00-18:00" gives day "Mo"
        // and hours "09:00-12:00\n 14:00-18:00" (trim clears only the ends). An entry without a
        // colon gets "-" for both day and hours.
        val items = values.mapIndexed { index, item ->
            val day = item.substringBefore(":", "-").trim()

            val hours = item
                .substringAfter(":", "-")
                .replace(",", "\n")
                .trim()

            itemInfoRowViewState {
                headerState = headerViewState {
                    header = day
                    subHeader = hours
                }
                iconViewState = itemInfoIconViewState {
                    iconDrawable = context.getDrawable(R.drawable.ic_detail_hours)
                    tintIconBackground = true
                }
                // Every row but the last gets a divider; with three values, indices 0 and 1 have
                // one and index 2 does not.
                hasDivider = index != values.size - 1
            }
        }

        detailListBox(
            id = "openingHours",
            header = title,
            items = items
        )
    }

    fun EpoxyController.openingHoursTextBox(text: String) {
        val context = GlobalContext.get().koin.rootScope.get<Context>()

        // Brings TextBoxWrappers' textBox extension into scope for this controller; its arguments
        // are the id, the title and the body text.
        with(TextBoxWrappers) {
            textBox(
                "opening_hours_text",
                context.getString(R.string.one_widget_detail_opening_hours_title),
                text
            )
        }
    }

    fun EpoxyController.pricesBox(values: List<Pair<String, String>>) {
        val context = GlobalContext.get().koin.rootScope.get<Context>()

        val title = context.getString(R.string.one_widget_detail_prices_title)

        // Each pair is destructured as (header, subHeader); inside the builder, the `this.`
        // qualifier is needed because these parameter names shadow the builder's own properties.
        val items = values.mapIndexed { index, (header, subHeader) ->
            itemInfoRowViewState {
                headerState = headerViewState {
                    this.header = header
                    this.subHeader = subHeader
                }
                iconViewState = itemInfoIconViewState {
                    iconDrawable = context.getDrawable(R.drawable.ic_detail_price)
                    tintIconBackground = true
                }
                // Same divider rule as opening hours: it is left off only for the final row.
                hasDivider = index != values.size - 1
            }
        }

        detailListBox(
            id = "prices",
            header = title,
            items = items
        )
    }
}
