/*
 * Builds an Epoxy box of social media links for a detail screen: a localized header, then one
 * clickable row per link, added to the controller as a single model with the id "social_media".
 * One entry point takes ready row view states. The other turns SocialMediaArgs into rows in
 * facebook, twitter, youtube order, skips null or empty links, and gives a divider to every row
 * but the last. Both paths pass each row through the ModelCollector extension, which drops rows
 * with empty link text and opens the link on click. The Context and the logger come from Koin's
 * root scope, so Koin must be started with those definitions before any of this runs.
 */
package de.galsator.endiosone.foundation.views.detail.model.wrapper

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.ModelCollector
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailListItemModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailListItemModel_
import de.galsator.endiosone.foundation.views.detail.model.args.SocialMediaArgs
import de.galsator.endiosone.foundation.views.detail.model.utils.IntentActionViewUtils
import de.galsator.endiosone.foundation.views.info.viewstate.headerViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.row.viewstate.itemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.itemInfoRowViewState
import org.koin.core.context.GlobalContext

object SocialListBoxWrappers {

    /**
     * Rows are added in list order and keep the divider flags the caller set. A row whose
     * subHeader is empty is skipped by socialMediaListItem, so the box may hold only the header.
     */
    fun EpoxyController.socialMediaBox(values: List<OneItemInfoRowViewState>) {
        val context: Context = GlobalContext.get().koin.rootScope.get()

        val detailBox = DetailBoxModel_()
        // The box also acts as a ModelCollector: the header and the rows are added into it as
        // children, and only the box itself is added to the controller at the end.
        val boxBuilder: DetailBoxModelBuilder = detailBox
        boxBuilder.id("social_media")

        val detailHeader = DetailHeaderModel_()
        val headerBuilder: DetailHeaderModelBuilder = detailHeader
        headerBuilder.viewState(context.getString(R.string.one_widget_detail_social_title))
        boxBuilder.add(detailHeader)

        values.forEach {
            boxBuilder.socialMediaListItem(it)
        }
        add(detailBox)
    }

    /**
     * Builds the same box as the list overload, but asViewStatesList supplies the rows, so link
     * order and divider flags are set here.
     */
    fun EpoxyController.socialMediaBox(socialMediaArgs: SocialMediaArgs) {
        val context: Context = GlobalContext.get().koin.rootScope.get()

        val detailBox = DetailBoxModel_()
        val boxBuilder: DetailBoxModelBuilder = detailBox
        boxBuilder.id("social_media")

        val detailHeader = DetailHeaderModel_()
        val headerBuilder: DetailHeaderModelBuilder = detailHeader
        headerBuilder.viewState(context.getString(R.string.one_widget_detail_social_title))
        boxBuilder.add(detailHeader)

        asViewStatesList(socialMediaArgs, context).forEach {
            boxBuilder.socialMediaListItem(it)
        }
        add(detailBox)
    }

    /**
     * The takeUnless checks mean only present, non-empty links become rows. Dividers are assigned
     * after all rows exist, because only then is the last row known. For example, with only
     * facebook and youtube set, the size is 2: index 0 gets 0 < 1 = true and index 1 gets false.
     * This replaces the default divider of true that socialMediaListItem sets.
     */
    private fun asViewStatesList(
        socialMediaArgs: SocialMediaArgs,
        context: Context
    ): MutableList<OneItemInfoRowViewState> = mutableListOf<OneItemInfoRowViewState>().also {
        socialMediaArgs.facebook.takeUnless { link -> link.isNullOrEmpty() }?.let { facebookLink ->
            it.add(
                socialMediaListItem(
                    headerText = context.getString(R.string.one_widget_detail_social_facebook),
                    valueText = facebookLink,
                    iconRes = R.drawable.ic_facebook
                )
            )
        }
        socialMediaArgs.twitter.takeUnless { link -> link.isNullOrEmpty() }?.let { twitterLink ->
            it.add(
                socialMediaListItem(
                    headerText = context.getString(R.string.one_widget_detail_social_twitter),
                    valueText = twitterLink,
                    iconRes = R.drawable.ic_twitter
                )
            )
        }
        socialMediaArgs.youtube.takeUnless { link -> link.isNullOrEmpty() }?.let { youtubeLink ->
            it.add(
                socialMediaListItem(
                    headerText = context.getString(R.string.one_widget_detail_social_youtube),
                    valueText = youtubeLink,
                    iconRes = R.drawable.ic_youtube
                )
            )
        }
        // Every item except the last one gets a divider
        it.forEachIndexed { index, oneItemInfoRowViewState ->
            oneItemInfoRowViewState.hasDivider = index < it.size - 1
        }
    }

    /**
     * The link is stored as the row's subHeader, and the ModelCollector extension later reads it
     * back as the URL to open. The icon background is tinted.
     */
    private fun socialMediaListItem(
        headerText: String,
        valueText: String,
        @DrawableRes iconRes: Int,
        divider: Boolean = true
    ): OneItemInfoRowViewState {
        val context: Context = GlobalContext.get().koin.rootScope.get()
        return itemInfoRowViewState {
            headerState = headerViewState {
                header = headerText
                subHeader = valueText
            }
            iconViewState = itemInfoIconViewState {
                iconDrawable = ContextCompat.getDrawable(context, iconRes)
                tintIconBackground = true
            }
            hasDivider = divider
        }
    }

    /**
     * When the subHeader is empty, it only logs at debug level and adds nothing. Otherwise the
     * click listener captures the Koin context and the url read here, so a click opens that link
     * through IntentActionViewUtils.actionUrl.
     */
    fun ModelCollector.socialMediaListItem(infoRowViewState: OneItemInfoRowViewState) {
        val url = infoRowViewState.headerState.subHeader
        if (url.isEmpty()) {
            GlobalContext.get().koin.rootScope.get<OneLogger>()
                .d(ModelCollector::class.java.simpleName, "Social media link is empty, not added")
            return
        }
        val context: Context = GlobalContext.get().koin.rootScope.get()

        val detailListItem = DetailListItemModel_()
        val listItemBuilder: DetailListItemModelBuilder = detailListItem
        listItemBuilder.viewState(infoRowViewState)
        listItemBuilder.clickListener {
            IntentActionViewUtils.actionUrl(context, url)
        }
        add(detailListItem)
    }
}
