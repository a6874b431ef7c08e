/*
 * Extends OneDetailActivity's detail setup with a featured badge, which is shown or hidden
 * according to the offers detail model.
 */
package de.galsator.endiosone.oneWidgetOffers.screens.activities

import android.util.Log
import android.widget.TextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersDetailInfoModel
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersHelper

/**
 * Contains the Base Setup for the DetailView. No config or information just UI
 */
abstract class OffersDetailActivity : OneDetailActivity() {

    abstract val featuredTextView: TextView

    override fun setupUI(detailModel: OneDetailModel) {
        super.setupUI(detailModel)
        // The cast assumes customModel is a OneWidgetOffersDetailInfoModel, so any other type or
        // null throws here.
        val itOffersDetail = (detailModel.customModel as OneWidgetOffersDetailInfoModel)
        Log.d(OffersDetailActivity::class.java.simpleName, "it.featured: ${itOffersDetail.featured}")
        // Featured offers show the badge with their text and a background built from
        // featuredColor. Otherwise the view is set to gone so it takes no layout space.
        if (itOffersDetail.featured) {
            featuredTextView.visible()
            featuredTextView.text = itOffersDetail.featuredText
            featuredTextView.background =
                OneWidgetOffersHelper.getFeaturedDrawable(this, itOffersDetail.featuredColor)
        } else
            featuredTextView.gone()
    }

}
