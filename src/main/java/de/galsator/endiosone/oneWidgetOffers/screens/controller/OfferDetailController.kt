/*
 * Builds the offer detail screen's info box as a single Epoxy box model with id "info". Lines are
 * added top to bottom: a dates line, an offer-specific featured text line, an address line, a
 * navigation/phone button row and a website/email button row. The address and navigation data come
 * from the map model, and the button URLs come from the contact model. The finished box is added
 * to the collector only after every line has been built. Subclasses decide what the featured text
 * line shows.
 */
package de.galsator.endiosone.oneWidgetOffers.screens.controller

import android.util.Log
import com.airbnb.epoxy.ModelCollector
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModel_
import de.galsator.endiosone.foundation.views.detail.model.args.addressInfoArgs
import de.galsator.endiosone.foundation.views.detail.model.wrapper.InfoBoxWrappers
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController

abstract class OfferDetailController(oneDetailModel: OneDetailModel) : OneDetailController(oneDetailModel) {

    @Suppress("DSL_SCOPE_VIOLATION")
    override fun buildInfoBox() {
        Log.d(OfferDetailController::class.java.simpleName, "buildInfoBox")
        DetailBoxModel_()
            .id("info")
            .apply {
                // If the start date is missing or does not convert, no dates line is added at all.
                // The end date is passed through even when it converts to null.
                val start = detailModel.infoModel?.startDate.toDateMillis()
                start?.let {
                    with(InfoBoxWrappers) {
                        datesLine(it, detailModel.infoModel?.endDate.toDateMillis())
                    }
                }

                featuredTextLine()

                // This is set only when the map model has valid coordinates. It is used solely to
                // decide whether the navigation/phone row appears.
                var location: LatLng? = null
                detailModel.mapModel?.let { model ->
                    with(InfoBoxWrappers) {
                        addressLine(
                            addressInfoArgs {
                                placeName = detailModel.headerModel?.name
                                street = model.street
                                houseNumber = ""
                                zipCode = model.zip
                                city = model.city
                            }
                        )
                    }

                    // The validity check is what guards the non-null assertions on latitude and
                    // longitude.
                    location = if (model.isCoordinatesValid()) {
                        LatLng(model.latitude!!, model.longitude!!)
                    } else null
                }

                // The navigation/phone row needs valid coordinates or a contact model; each button
                // shows only when its own data is present.
                if (location != null || detailModel.contactModel != null) {
                    // This rebuilds the location from the map model instead of reading the local
                    // var. Invalid coordinates leave this null, so the row can show only the phone
                    // button.
                    val navigationViewState = detailModel.mapModel?.let { model ->
                        if (model.isCoordinatesValid()) {
                            InfoBoxWrappers.navigationButtonViewState(
                                location = LatLng(model.latitude!!, model.longitude!!),
                                query = ""
                            )
                        } else {
                            null
                        }
                    }

                    val phoneViewState = detailModel.contactModel?.phone?.url?.let {
                        InfoBoxWrappers.phoneButtonViewState(it)
                    }
                    buildButtonsLine(navigationViewState, phoneViewState)
                }

                // This second row is built whenever a contact model exists, even if both the
                // website and email states end up null.
                detailModel.contactModel?.let { model ->
                    buildButtonsLine(
                        model.website?.url?.let { InfoBoxWrappers.websiteButtonViewState(it) },
                        model.email?.url?.let { InfoBoxWrappers.emailButtonViewState(it) })
                }
            }
            .also { add(it) }
    }

    /**
     * Implemented by subclasses and called between the dates line and the address line.
     */
    abstract fun ModelCollector.featuredTextLine()
}
