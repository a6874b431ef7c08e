/*
 * Shows offer details with the basic layout and its own featured text view, and renders the
 * featured line as an additional-info row. createDetailController hands the detail model to an
 * inner controller. That controller reads the model's custom part once, when it is built. Its
 * featuredTextLine override then adds a row with the info text and its icon to the collected
 * models.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.screens.activities

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.ModelCollector
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.detail.model.infoTextLineViewState
import de.galsator.endiosone.foundation.views.detail.model.wrapper.InfoBoxWrappers
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController
import de.galsator.endiosone.oneWidgetOffers.screens.activities.OffersDetailActivity
import de.galsator.endiosone.oneWidgetOffers.screens.controller.OfferDetailController
import de.galsator.endiosone.oneWidgetOffersBasic.R
import de.galsator.endiosone.oneWidgetOffersBasic.models.OneWidgetOffersDetailInfoModelBasic

class OffersDetailActivityBasic : OffersDetailActivity() {
    /**
     * Looked up by id on each access, so the view must exist in the layout that getLayoutResource
     * returns.
     */
    override val featuredTextView: TextView
        get() = findViewById<OneTextView>(R.id.one_widget_offers_detail_item_featured)

    override fun getLayoutResource(): Int {
        return R.layout.one_widget_offers_activity_detail_basic
    }

    override fun createDetailController(detailModel: OneDetailModel): OneDetailController {
        return OffersBasicDetailController(detailModel)
    }

    inner class OffersBasicDetailController(oneDetailModel: OneDetailModel) : OfferDetailController(oneDetailModel) {
        /**
         * Uses a hard cast, so the detail model's custom model must be the basic info model or
         * building the controller throws ClassCastException.
         */
        private val customModel: OneWidgetOffersDetailInfoModelBasic = detailModel.customModel as OneWidgetOffersDetailInfoModelBasic

        @Suppress("DSL_SCOPE_VIOLATION")
        override fun ModelCollector.featuredTextLine() {
                // When additionalInfo is null, nothing is added, so no featured row appears.
                customModel.additionalInfo?.let {
                        with(InfoBoxWrappers) { textLine(infoTextLineViewState {
                                text = it
                                // additionalInfoIcon is used as a drawable resource id and
                                // resolved against the enclosing activity, which the inner class
                                // can reach.
                                drawable = ContextCompat.getDrawable(this@OffersDetailActivityBasic, customModel.additionalInfoIcon)
                        }) }
                }

        }
    }
}
