/*
 * Shows one offer's detail screen with a login gate, a redemption check and an "almost gone"
 * badge. onResume either runs the offer check or sends the user to login. checkOfferBody asks the
 * redemption view model about this offer's id. The observer registered in onCreate copies the
 * matching result onto the shared customModel, then refreshes the badge and the list. The inner
 * controller builds the list from that same customModel, adding a redemption box and an
 * additional-info line. onCreate must assign redemptionViewModel before onResume reaches
 * checkOfferBody.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.epoxy.ModelCollector
import de.galsator.endiosone.foundation.components.AppConfigComponent
import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.detail.model.infoTextLineViewState
import de.galsator.endiosone.foundation.views.detail.model.wrapper.CustomBoxWrappers.customBox
import de.galsator.endiosone.foundation.views.detail.model.wrapper.InfoBoxWrappers.textLine
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetOffers.screens.activities.OffersDetailActivity
import de.galsator.endiosone.oneWidgetOffers.screens.controller.OfferDetailController
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersHelper
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersSettings
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersDetailInfoModelLarge
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersOfferIds
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionOfferCheck
import de.galsator.endiosone.oneWidgetOffersLarge.network.OneWidgetOffersRedemptionViewModel
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.views.OffersLargeButtonsModel
import de.galsator.endiosone.oneWidgetOffersLarge.views.OneWidgetOffersBadge
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OffersDetailActivityLarge : OffersDetailActivity() {

    /**
     * Koin builds this with the launching intent's "widgetId", or -1 when that extra is absent,
     * and with OneWidgetOffersSettings as the settings type.
     */
    val widgetSettingsViewModel: OneWidgetSettingsViewModel by viewModel {
        parametersOf(
                intent.getLongExtra("widgetId", -1),
                OneWidgetOffersSettings::class
            )
    }

    override fun getLayoutResource(): Int = R.layout.one_widget_offers_activity_detail_large

    override val featuredTextView: TextView
        get() = findViewById<OneTextView>(R.id.one_widget_offers_detail_item_featured)

    /**
     * This runs when the activity object is constructed, before onCreate.
     * OneDetailService.detailModel must already be set by then, and its customModel must be this
     * Large type, or the cast throws a ClassCastException.
     */
    private val customModel = OneDetailService.detailModel.customModel as OneWidgetOffersDetailInfoModelLarge

    private lateinit var redemptionViewModel: OneWidgetOffersRedemptionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        redemptionViewModel =
            ViewModelProviders.of(this).get(OneWidgetOffersRedemptionViewModel::class.java)
        // On each emission, the entry whose offerId matches this offer's id is looked up, and a
        // null id is matched as 0. For example, checks [offerId=5, left=3] with id 5 gives
        // redemptionsLeft 3. With id 7, or a null list, redemptionsLeft becomes 0 and almostGone
        // becomes false.
        redemptionViewModel.offerChecks.observe(this, Observer { checks ->
            customModel.redemptionsLeft = checks?.let { getOfferCheckForId(checks, this.customModel.id ?: 0)?.left } ?: 0
            customModel.almostGone = checks?.let {
                getOfferCheckForId(
                    checks,
                    this.customModel.id ?: 0
                )?.almostGone
            }
                ?: false

            // The badge is set before updateAdapter, so both reflect the same result.
            setupBadgeView(customModel)

            updateAdapter()
        })
    }

    override fun onResume() {
        super.onResume()

        val loginAvailable = AppConfigComponent.appConfig.flags.loginAvailable
        Log.d(OffersDetailActivityLarge::class.java.simpleName, "loginAvailable: $loginAvailable")
        Log.d(OffersDetailActivityLarge::class.java.simpleName, "isLoginRequested: $isLoginRequested")

        if (loginAvailable) {
            val userService = UserComponent.userService
            Log.d(
                OffersDetailActivityLarge::class.java.simpleName,
                "userService.isLoggedIn(): ${userService.isLoggedIn()}"
            )
            // Any isLoggedIn() value other than true goes to the else branch.
            when (userService.isLoggedIn()) {
                true -> checkOfferBody()
                else -> {
                    // Login is requested only once; coming back still logged out closes the screen
                    if (isLoginRequested.not()) {
                        userService.getUser()
                        userService.showLoginOrRegister()
                        // The flag is set so the next onResume, after the login screen returns,
                        // can tell a refused login from a first visit.
                        isLoginRequested = true
                    } else {
                        finish()
                    }
                }
            }
        } else {
            checkOfferBody()
        }
    }

    /**
     * The badge is shown with its text and parsed colour only while almostGone is true. Otherwise
     * it is removed from layout.
     */
    private fun setupBadgeView(customModel: OneWidgetOffersDetailInfoModelLarge) {

        if (customModel.almostGone){
            findViewById<OneTextView>(R.id.badgeTextView).setText(customModel.expirationBadgeText)
            findViewById<OneWidgetOffersBadge>(R.id.badgeLayout).setColor(OneWidgetOffersHelper.parseColor(customModel.expirationBadgeColor))
            findViewById<OneWidgetOffersBadge>(R.id.badgeLayout).visible()
        } else {
            findViewById<OneWidgetOffersBadge>(R.id.badgeLayout).gone()
        }

    }

    /**
     * This flag starts false for each activity instance and is only set in onResume.
     */
    private var isLoginRequested = false

    private fun checkOfferBody() {
        val body =
            OneWidgetOffersCheckBody(
                checkPostRequest = OneWidgetOffersOfferIds(listOf(this.customModel.id ?: 0))
            )
        redemptionViewModel.checkOffer(body)
        // The remaining count is reset and the list redrawn right after the request is made. The
        // screen then shows 0 until the observer next writes a value.
        this.customModel.redemptionsLeft = 0
        updateAdapter()
    }

    /**
     * The result is RESULT_OK, with "offer_id" set to customModel.id (which may be null) and the
     * given "favorite" flag. This one-argument overload is separate from Activity.setResult.
     */
    fun setResult(favorite: Boolean) {
        val returnIntent = Intent().apply {
            putExtra("offer_id", customModel.id)
            putExtra("favorite", favorite)
        }
        setResult(Activity.RESULT_OK, returnIntent)
    }

    private fun getOfferCheckForId(
        checks: List<OneWidgetOffersRedemptionOfferCheck>,
        offerId: Int
    ): OneWidgetOffersRedemptionOfferCheck? {
        return checks.find { it.offerId == offerId }
    }

    override fun createDetailController(detailModel: OneDetailModel): OneDetailController {
        // The inner controller is returned so that list building can read this activity's
        // customModel and context.
        return OffersLargeDetailController(detailModel)
    }

    inner class OffersLargeDetailController(
        oneDetailModel: OneDetailModel
    ) : OfferDetailController(oneDetailModel) {

        override fun buildInfoBox() {
            super.buildInfoBox()
            // The redemption box is added after everything the base info box builds.
            buildRedemptionBox()
        }

        private fun buildRedemptionBox() {
            Log.d(OffersLargeDetailController::class.java.simpleName, "buildRedemptionBox")
            // The box is emptied before each bind, so rebuilding the list does not stack a second
            // buttons view.
            customBox("redemption") { box: FrameLayout ->
                box.removeAllViews()
                val buttons = OffersLargeButtonsModel(
                    this@OffersDetailActivityLarge
                )
                // The buttons view receives the same customModel instance that the observer
                // updates.
                buttons.setDetailModel(customModel)
                box.addView(buttons)
            }
        }

        override fun ModelCollector.featuredTextLine() {
            // No featured line is emitted when additionalInfo is null. Its icon is looked up by
            // the additionalInfoIcon resource id.
            customModel.additionalInfo?.let { text ->
                textLine(
                    infoTextLineViewState {
                        this.text = text
                        drawable =
                            ContextCompat.getDrawable(
                                this@OffersDetailActivityLarge,
                                customModel.additionalInfoIcon
                            )
                    }
                )
            }
        }
    }
}
