/*
 * Shows the detail screen for one parking spot on top of OneDetailActivity. The activity supplies
 * a controller whose buildModels calls one builder per section in a fixed order. The
 * parking-specific builders add custom boxes: each box clears its placeholder and inflates a fresh
 * view from part of the ParkingDetailsModel. A section is skipped when its data is null or empty,
 * and tariffs get one box each.
 */
package de.galsator.endiosone.oneWidgetParking.ui.details.activity

import de.galsator.endiosone.foundation.views.detail.model.wrapper.CustomBoxWrappers.customBox
import de.galsator.endiosone.foundation.views.utils.context
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController
import de.galsator.endiosone.oneWidgetParking.ui.details.activity.views.ParkingFreeTextModel
import de.galsator.endiosone.oneWidgetParking.ui.details.activity.views.ParkingInformationModel
import de.galsator.endiosone.oneWidgetParking.ui.details.activity.views.ParkingOcuppancyModel
import de.galsator.endiosone.oneWidgetParking.utils.model.DetailsInformationModel
import de.galsator.endiosone.oneWidgetParking.utils.model.ParkingDetailsModel

class ParkingDetailsActivity : OneDetailActivity() {

    override fun createDetailController(detailModel: OneDetailModel): OneDetailController = ParkingDetailController(detailModel)

    inner class ParkingDetailController(detailModel: OneDetailModel) : OneDetailController(detailModel) {
        // The cast throws ClassCastException when customModel is null or not a
        // ParkingDetailsModel, so the builders below read its fields without checks.
        private val customModel = detailModel.customModel as ParkingDetailsModel

        override fun buildModels() {
            buildHeader()
            buildInfoBox()
            buildOccupancyBox()
            buildInformationsInfoBox()
            buildOffersInfoBox()
            buildOpeningHoursBox()
            buildOpeningHoursTextBox()
            buildServicesInfoBox()
            buildTariffsInfoBox()
            buildFreeTextBox()
            buildDeclarationsInfoBox()
            buildSocialBox()
        }

        // Used by the information, offers, services and declarations sections and by each tariff.
        // The id keys the box, and clearing the placeholder before adding a new
        // ParkingInformationModel keeps a repeated build from stacking views.
        private fun customParkingInfoBox(id: String, detailsInformationModel: DetailsInformationModel) {
            customBox(id) { placeholder ->
                placeholder.removeAllViews()
                ParkingInformationModel(context).apply {
                    setInformationModel(detailsInformationModel)
                }.also { placeholder.addView(it) }
            }
        }

        private fun buildOccupancyBox() {
            // Adds no box when freeParking or its occupancyInfo is null.
            customModel.freeParking?.occupancyInfo?.let { occupancyInfo ->
                customBox("occupancy"){ placeholder ->
                    placeholder.removeAllViews()
                    ParkingOcuppancyModel(context).apply {
                        setOccupancyInfo(occupancyInfo)
                    }.also { placeholder.addView(it) }
                }
            }
        }

        private fun buildFreeTextBox() {
            // The box appears only when the free-text description is non-empty; otherwise takeIf
            // yields null and nothing is added.
            customModel.tariffsFreeText.takeIf { it.description.isNotEmpty() }?.let { freeText ->
                customBox("freeText"){ placeholder ->
                    placeholder.removeAllViews()
                    ParkingFreeTextModel(context).apply {
                        setFreeTextModel(freeText)
                    }.also { placeholder.addView(it) }
                }
            }

        }

        private fun buildInformationsInfoBox() {
            // takeIf returns null for an empty item list, so let is skipped and no box is added;
            // the offers, services and declarations builders follow the same rule.
            customModel.information.takeIf { it.items.isNotEmpty() }?.let { customParkingInfoBox("informations", it) }
        }

        private fun buildOffersInfoBox() {
            customModel.offers.takeIf { it.items.isNotEmpty() }?.let { customParkingInfoBox("offers", it) }
        }

        private fun buildServicesInfoBox() {
            customModel.services.takeIf { it.items.isNotEmpty() }?.let { customParkingInfoBox("services", it) }
        }

        private fun buildTariffsInfoBox() {
            // Gives each tariff its own id, tariffs_0, tariffs_1 and so on, so the boxes stay
            // distinct; an empty tariff list adds no box.
            customModel.tariffs.forEachIndexed { index, value ->
                customParkingInfoBox("tariffs_$index", value)
            }
        }

        private fun buildDeclarationsInfoBox() {
            customModel.declarations.takeIf { it.items.isNotEmpty() }?.let { customParkingInfoBox("declarations", it) }
        }
    }

}
