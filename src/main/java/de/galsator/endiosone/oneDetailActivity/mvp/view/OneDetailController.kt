/*
 * Turns a OneDetailModel into an Epoxy list of detail sections: a sticky header, an info box with
 * dates, address and action buttons, a description, a gallery, opening hours and social links.
 * buildModels calls the section builders in a fixed order, and that order is the order on screen.
 * A builder adds nothing when its part of the model is null or fails a OneDetailValidator check.
 * The builders are open, so a subclass can replace single sections, and the optional lifecycle
 * goes only to the gallery box.
 */
package de.galsator.endiosone.oneDetailActivity.mvp.view

import android.view.View
import androidx.lifecycle.Lifecycle
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.ModelCollector
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailInfoButtonsLineModel
import de.galsator.endiosone.foundation.views.detail.model.DetailScreenHeaderView
import de.galsator.endiosone.foundation.views.detail.model.DetailScreenHeaderViewModel_
import de.galsator.endiosone.foundation.views.detail.model.args.addressInfoArgs
import de.galsator.endiosone.foundation.views.detail.model.args.socialMediaArgs
import de.galsator.endiosone.foundation.views.detail.model.infoButtonsLineViewState
import de.galsator.endiosone.foundation.views.detail.model.screenHeaderViewState
import de.galsator.endiosone.foundation.views.detail.model.wrapper.DetailListBoxWrappers
import de.galsator.endiosone.foundation.views.detail.model.wrapper.GalleryBoxWrappers
import de.galsator.endiosone.foundation.views.detail.model.wrapper.InfoBoxWrappers
import de.galsator.endiosone.foundation.views.detail.model.wrapper.SocialListBoxWrappers
import de.galsator.endiosone.foundation.views.detail.model.wrapper.TextBoxWrappers
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.utils.OneDetailValidator
import de.galsator.endiosone.oneDetailActivity.utils.toQuery

open class OneDetailController(
    val detailModel: OneDetailModel,
    private val lifecycle: Lifecycle? = null
) : EpoxyController() {

    companion object {
        private const val MILLISECONDS_MULTIPLIER = 1000L
        /**
         * Together with the multiplier this separates seconds from milliseconds: 1_700_000_000 is
         * below the threshold and becomes 1_700_000_000_000, while a value already at or above it
         * is returned unchanged.
         */
        private const val MIN_MILLISECONDS = 1_000_000_000_000L
    }

    /**
     * Any position holding a DetailScreenHeaderViewModel_ is sticky, and buildHeader is the only
     * builder here that adds one.
     */
    override fun isStickyHeader(position: Int): Boolean = adapter.getModelAtPosition(position) is DetailScreenHeaderViewModel_

    /**
     * The safe cast ignores pinned views of any other type, so only a header view gets
     * hideShowSubheader(true).
     */
    override fun setupStickyHeaderView(stickyHeader: View) {
        (stickyHeader as? DetailScreenHeaderView)?.hideShowSubheader(true)
    }

    /**
     * Each call may add zero or one section, so the list can end up empty.
     */
    override fun buildModels() {
        buildHeader()

        buildInfoBox()

        buildDescriptionTextBox()
        buildGalleryBox()
        buildOpeningHoursBox()
        buildOpeningHoursTextBox()
        buildSocialBox()
    }

    protected open fun buildHeader() {
        detailModel.headerModel?.also { headerModel ->
            DetailScreenHeaderViewModel_()
                .id("screenHeader")
                .viewState(
                    screenHeaderViewState {
                        // A null name falls back to an empty header, but a null subtitle is passed
                        // on as null.
                        header = headerModel.name ?: ""
                        subheaderLeft = headerModel.subTitle
                    }
                ).also { add(it) }
        }
    }

    @Suppress("DSL_SCOPE_VIOLATION")
    protected open fun buildInfoBox() {
        val infoModel = detailModel.infoModel
        val contactModel = detailModel.contactModel
        val mapModel = detailModel.mapModel
        // The box is skipped only when all three parts are null; a contact model without any URLs
        // still yields an info box that has no button rows.
        if (infoModel == null && contactModel == null && mapModel == null) {
            return
        }

        val infoBox = DetailBoxModel_().apply {
            id("info")
            if (infoModel != null) {
                // Both dates go through toDateMillis, so the wrappers receive milliseconds whether
                // the model held seconds or milliseconds.
                val startDate = infoModel.startDate.toDateMillis()
                val endDate = infoModel.endDate.toDateMillis()
                // The dates and times lines need a start date; the end date may be null and is
                // passed on as it is.
                if (startDate != null) {
                    with(InfoBoxWrappers) { datesLine(startDate, endDate) }
                    with(InfoBoxWrappers) { timesLine(startDate, endDate) }
                }

                if (OneDetailValidator.hasPlace(infoModel)) {
                    with(InfoBoxWrappers) { addressLine(
                        addressInfoArgs {
                            placeName = infoModel.placeName
                            street = infoModel.placeStreet
                            houseNumber = ""
                            zipCode = infoModel.placeZip
                            city = infoModel.placeCity
                        }
                    ) }
                }
            }

            // Coordinates are used only after isCoordinatesValid passes; otherwise no navigation
            // button is built.
            val placeLocation = mapModel?.takeIf { it.isCoordinatesValid() }

            var buttonLeft = placeLocation?.let {
                InfoBoxWrappers.navigationButtonViewState(
                    LatLng(it.latitude!!, it.longitude!!),
                    infoModel?.toQuery() ?: it.toQuery()
                )
            }
            var buttonRight = contactModel?.phone?.url?.let {
                InfoBoxWrappers.phoneButtonViewState(it)
            }

            // Two rows are built: navigation with phone, then website with email, reusing the same
            // two variables.
            buildButtonsLine(buttonLeft, buttonRight)

            buttonLeft = contactModel?.website?.url?.let {
                InfoBoxWrappers.websiteButtonViewState(it)
            }
            buttonRight = contactModel?.email?.url?.let {
                InfoBoxWrappers.emailButtonViewState(it)
            }

            buildButtonsLine(buttonLeft, buttonRight)
        }

        add(infoBox)
    }

    // Values below MIN_MILLISECONDS are treated as seconds and converted to milliseconds.
    protected fun Long?.toDateMillis(): Long? = this?.takeIf { it < MIN_MILLISECONDS }?.times(MILLISECONDS_MULTIPLIER) ?: this

    /**
     * Fills the left slot first: a lone right button moves to the left, and two nulls add no row.
     * For example, no navigation but a phone URL gives a row with just the phone button on the
     * left.
     */
    protected fun ModelCollector.buildButtonsLine(
        btnLeft: DetailInfoButtonsLineModel.ButtonViewState?,
        btnRight: DetailInfoButtonsLineModel.ButtonViewState?
    ) {
        if (btnLeft != null) {
            with(InfoBoxWrappers) { buttonsLine(
                infoButtonsLineViewState {
                    buttonLeft = btnLeft
                    buttonRight = btnRight
                }
            ) }
        } else if (btnRight != null) {
            with(InfoBoxWrappers) { buttonsLine(
                infoButtonsLineViewState {
                    buttonLeft = btnRight
                    buttonRight = null
                }
            ) }
        }
    }

    protected open fun buildDescriptionTextBox() {
        // Null title or description text is passed as an empty string once the validator accepts
        // the model.
        detailModel.descriptionModel?.takeIf { OneDetailValidator.hasDescription(it) }?.also {
            with(TextBoxWrappers) { textBox("description", it.title.orEmpty(), it.description.orEmpty()) }
        }
    }

    protected open fun buildGalleryBox() {
        // A null or empty source list leaves the gallery out.
        detailModel.galleryModel?.sources?.takeIf { it.isNotEmpty() }?.let {
            // The section title is always the fixed string "Galerie", and the controller's
            // lifecycle, which may be null, is handed to the gallery.
            with(GalleryBoxWrappers) { galleryBox("gallery", "Galerie", it, lifecycle) }
        }
    }

    protected open fun buildOpeningHoursBox() {
        detailModel.openingHoursModel?.takeIf { OneDetailValidator.hasOpeningHours(it) }?.also {
            // A null weekdays list becomes an empty list after the validator check.
            with(DetailListBoxWrappers) { openingHoursBox(it.weekdays.orEmpty()) }
        }
    }

    protected open fun buildOpeningHoursTextBox() {
        // Only a non-empty opening hours text adds this box, separate from the structured opening
        // hours box.
        detailModel.openingHoursText?.takeIf { it.isNotEmpty() }?.also {
            with(DetailListBoxWrappers) { openingHoursTextBox(it) }
        }
    }

    protected open fun buildSocialBox() {
        detailModel.socialModel?.takeIf { OneDetailValidator.hasSocialData(it) }?.also {
            with(SocialListBoxWrappers) { socialMediaBox(
                socialMediaArgs {
                    // Each network's URL may be null independently; the validator decides whether
                    // the box appears at all.
                    facebook = it.facebook?.url
                    twitter = it.twitter?.url
                    youtube = it.youtube?.url
                }
            ) }
        }
    }
}
