/*
 * Inflates an offer-detail layout and, once setDetailModel is called, fills in the
 * remaining-redemptions text and sets up a redeem button and a favorite button from the model. A
 * redeem tap may first require login, then asks for confirmation, and openRedemption branches on
 * the redemption type. For WEB it fetches the user, posts a redemption through a view model and
 * shows the outcome in a dialog. For the other known types it starts a dedicated activity, passing
 * offer_id. A favorite tap flips the model's flag, edits the favorites list held in settingsModel,
 * and saves the settings only when hosted in OffersDetailActivityLarge.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import de.galsator.endiosone.foundation.components.AppConfigComponent
import de.galsator.endiosone.foundation.components.UserComponent
import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.user.domain.usecase.getuserdata.GetUserDataUseCase
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersSettings
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersDetailInfoModelLarge
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionPostRequest
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionResponse
import de.galsator.endiosone.oneWidgetOffersLarge.network.OneWidgetOffersRedemptionViewModel
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.OffersDetailActivityLarge
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption.OneWidgetOffersRedemptionActivityAlphanumerical
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption.OneWidgetOffersRedemptionActivityCard
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption.OneWidgetOffersRedemptionActivityImage
import de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption.OneWidgetOffersRedemptionActivityQR
import de.galsator.endiosone.oneWidgetOffersLarge.utils.OneWidgetOffersHelperLarge
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

class OffersLargeButtonsModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Created once in init, so every favorite toggle on this view edits the same instance, and
     * each save passes the whole list it holds at that moment.
     */
    private var settingsModel: OneWidgetOffersSettings

    init {
        inflate(context, R.layout.one_widget_offers_detail_view_info_large, this)
        settingsModel = OneWidgetOffersSettings()
    }

    /**
     * The three setters are independent of each other; calling this again replaces the click
     * listeners rather than adding more.
     */
    fun setDetailModel(detailModel: OneWidgetOffersDetailInfoModelLarge) {
        setAvailabilityText(detailModel)
        setRedemptionButton(detailModel)
        setFavoriteButton(detailModel)
    }

    private fun setAvailabilityText(detailModel: OneWidgetOffersDetailInfoModelLarge) {
        // Zero still shows text, e.g. 0 gives "Noch 0 verfügbar" and 3 gives "Noch 3 verfügbar";
        // only a negative count hides the label.
        if (detailModel.redemptionsLeft >= 0) {
            findViewById<OneTextView>(R.id.one_widget_offers_detail_info_redemptions_amount).text =
                String.format("Noch %d verfügbar", detailModel.redemptionsLeft)
            findViewById<OneTextView>(R.id.one_widget_offers_detail_info_redemptions_amount).visible()
        } else {
            findViewById<OneTextView>(R.id.one_widget_offers_detail_info_redemptions_amount).gone()
        }
    }

    private fun setRedemptionButton(detailModel: OneWidgetOffersDetailInfoModelLarge) {
        // The button is hidden when none are left, unless the offer is unlimited; an unlimited
        // offer with a count of -1 continues past this check.
        if (detailModel.redemptionsLeft <= 0 && !detailModel.redemptionsAreUnlimited()) {
            findViewById<OneButton>(R.id.redemptionButton).gone()
            return
        }

        val redemptionType = detailModel.redemptionType
        // With a null type, the button keeps its current visibility and gets no listener.
        if (redemptionType != null) {
            // NOT_REDEEMABLE hides the button, but the listener below is still attached.
            findViewById<OneButton>(R.id.redemptionButton).visibility =
                if (redemptionType != "NOT_REDEEMABLE") VISIBLE else GONE

            findViewById<OneButton>(R.id.redemptionButton).setOnClickListener(object :
                OnClickListener {
                override fun onClick(v: View?) {
                    // When the login feature flag is off, the confirmation dialog opens with no
                    // login check.
                    if (AppConfigComponent.appConfig.flags.loginAvailable) {
                        val userService = UserComponent.userService
                        if (userService.isLoggedIn()) {
                            showRedemptionDialog(detailModel, redemptionType)
                        } else {
                            // A logged-out user sees the login/register flow instead of the dialog
                            // and has to tap again afterwards.
                            userService.getUser()
                            userService.showLoginOrRegister()
                        }
                    } else {
                        showRedemptionDialog(detailModel, redemptionType)
                    }
                }
            })
        }
    }

    internal fun showRedemptionDialog(
        detailModel: OneWidgetOffersDetailInfoModelLarge,
        redemptionType: String
    ) {
        // Only OK leads to openRedemption, and only when the offer id is non-null; Cancel has an
        // empty handler.
        AlertDialog.Builder(context)
            .setTitle("Angebot einlösen")
            .setMessage("Soll das Angebot jetzt eingelöst werden? Danach kann es evtl. nicht mehr beansprucht werden. Die Einlösung ist auf 15 Minuten begrenzt.")
            .setPositiveButton(
                android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        detailModel.id
                            ?.let { openRedemption(detailModel, redemptionType, it) }
                    }
                })
            .setNegativeButton(
                "Abbrechen",
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {}
                })
            .create().show()
    }

    private fun openRedemption(
        detailModel: OneWidgetOffersDetailInfoModelLarge,
        redemptionType: String,
        offerId: Int
    ) {
        // This stays null for WEB and for any unmatched type, so the start at the bottom is
        // skipped for both.
        var intent: Intent? = null
        val redemptionUrl = detailModel.redemptionUrl

        when (redemptionType) {
            "WEB" -> (context as AppCompatActivity).lifecycleScope.launch {
                // A non-Success result or a missing userId ends the block silently, and no request
                // is sent.
                val user = (GlobalContext.get().koin.get<GetUserDataUseCase>().execute() as? DomainResult.Success)?.data
                val userId = user?.userId
                if (userId != null) {
                    val viewModel = ViewModelProviders.of(context as AppCompatActivity)
                        .get(OneWidgetOffersRedemptionViewModel::class.java)
                    val context = context as AppCompatActivity
                    // LiveData hands its current value to a new observer straight away. Keeping
                    // that value lets the identity check below skip it, so only a response
                    // arriving after this redeemOffer triggers a dialog.
                    val previousResponse = viewModel.redemptionResponse.value
                    // Clears every observer this activity has on the response, including those
                    // from earlier taps, so one tap yields one reaction.
                    viewModel.redemptionResponse.removeObservers(context)
                    viewModel.redemptionResponse.observe(
                        context,
                        object : Observer<OneWidgetOffersRedemptionResponse> {
                            override fun onChanged(response: OneWidgetOffersRedemptionResponse) {
                                if (response === previousResponse) return
                                if (response.success) {
                                    context.run {
                                        // On success, the positive button opens redemptionUrl in a
                                        // Custom Tab; the error branch offers no follow-up action.
                                        okAlertDialog(
                                            this,
                                            getString(R.string.one_widget_offers_redemption_title_success),
                                            getString(R.string.one_widget_offers_redemption_text_success)
                                        ).setPositiveButton(getString(R.string.one_widget_offers_ok)) {
                                            CustomTabsIntent.Builder().build().launchUrl(
                                                context,
                                                Uri.parse(redemptionUrl)
                                            )
                                        }
                                    }
                                } else {
                                    context.run {
                                        okAlertDialog(
                                            this,
                                            getString(R.string.one_widget_offers_redemption_title_error),
                                            getString(R.string.one_widget_offers_redemption_text_error)
                                        )
                                    }
                                }
                            }
                        })
                    // The request is sent only after the observer is attached, so its response
                    // cannot be missed.
                    viewModel.redeemOffer(
                        OneWidgetOffersRedemptionBody(
                            redemptionPostRequest = OneWidgetOffersRedemptionPostRequest(offerId, userId)
                        )
                    )
                }
            }
            "CARD" -> {
                // The card screen receives only the offer_id added below.
                intent =
                    Intent(context, OneWidgetOffersRedemptionActivityCard::class.java)
            }
            "ALPHANUMERIC" -> {
                intent =
                    Intent(context, OneWidgetOffersRedemptionActivityAlphanumerical::class.java)
                // The redemptionUrl field carries the code text for this type.
                intent.putExtra("code_string", redemptionUrl)
            }
            "QR_CODE" -> {
                intent =
                    Intent(context, OneWidgetOffersRedemptionActivityImage::class.java)
                // For QR_CODE the same field is treated as an image URL.
                intent.putExtra("image_url", redemptionUrl)
            }
            "QR_SCAN" -> {
                // The scan screen, like CARD, gets only offer_id.
                intent =
                    Intent(context, OneWidgetOffersRedemptionActivityQR::class.java)
            }
        }
        if (intent != null) {
            // Every type that started an activity receives the offer id under this key.
            intent.putExtra("offer_id", offerId)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    private fun setFavoriteButton(detailModel: OneWidgetOffersDetailInfoModelLarge) {
        // A null flag still shows the button, but with no icon set and no listener (see the else
        // branch).
        val isFavorite = detailModel.favorite
        if (isFavorite != null) {
            val isOffersFavorite: Boolean = isFavorite
            findViewById<OneButton>(R.id.favoriteButton).visible()
            setFavoriteIcon(findViewById(R.id.favoriteButton), isOffersFavorite)
            findViewById<OneButton>(R.id.favoriteButton).setOnClickListener(object :
                OnClickListener {
                override fun onClick(view: View?) {
                    val currentFavorite = detailModel.favorite
                    // Reads the model's current flag rather than the captured value, so repeated
                    // taps alternate: true gives false, then true again.
                    val newFavorite: Boolean = currentFavorite?.not() ?: false

                    detailModel.favorite = newFavorite
                    // Without an id, the flag and icon still change but the favorites list does
                    // not.
                    detailModel.id?.let { id ->
                        if (newFavorite) {
                            settingsModel.favorites.add(id)
                        } else {
                            settingsModel.favorites.remove(id)
                        }
                    }
                    // Drops duplicates left by repeated adds, e.g. [5, 5] becomes [5].
                    settingsModel.favorites = settingsModel.favorites.distinct().toMutableList()

                    val context = context
                    // Only this host activity persists the settings and gets the new state as its
                    // result; in any other host the change stays in memory only.
                    if (context is OffersDetailActivityLarge) {
                        context.run {
                            widgetSettingsViewModel.saveSettings(settingsModel)
                            this.setResult(newFavorite)
                        }
                    }
                    // The icon is refreshed in every case, so the button reflects newFavorite even
                    // when nothing is saved.
                    setFavoriteIcon(findViewById(R.id.favoriteButton), newFavorite)

                }
            })
        } else {
            findViewById<OneButton>(R.id.favoriteButton).visible()
        }
    }

    /**
     * Sets the state-dependent icon at the start and ic_empty at the end, with no top or bottom
     * drawable.
     */
    private fun setFavoriteIcon(button: Button, favorite: Boolean) {
        button.setCompoundDrawablesWithIntrinsicBounds(
            OneWidgetOffersHelperLarge.getFavoriteIcon(favorite), 0, R.drawable.ic_empty, 0
        )
    }
}
