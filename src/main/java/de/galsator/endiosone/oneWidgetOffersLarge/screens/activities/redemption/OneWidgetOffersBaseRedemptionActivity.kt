/*
 * Base screen for redeeming an offer. Each subclass supplies a layout, and onCreate themes it,
 * reads the offer id from the launching intent and observes the view model's redemption response.
 * Subclasses call redeemOffer, which looks up the signed-in user and sends the offer id and user
 * id through the view model. When the response arrives, the observer shows a success or error
 * dialog. Only on success does it start a 15-minute countdown that ticks once a second and shows
 * an expired message at the end.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.user.domain.usecase.getuserdata.GetUserDataUseCase
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionPostRequest
import de.galsator.endiosone.oneWidgetOffersLarge.network.OneWidgetOffersRedemptionViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import java.util.concurrent.TimeUnit

abstract class OneWidgetOffersBaseRedemptionActivity : AppCompatActivity() {
    /**
     * Taken from the "offer_id" extra in onCreate. If the extra is missing it stays 0, and 0 is
     * sent as the offer id.
     */
    var offerId = 0

    /**
     * Must hold countdownLayout, countdownTextView, countdownTopTextView and
     * countdownBottomTextView, because onCreate and the timer look them up and use them without
     * null checks.
     */
    abstract val layoutId: Int

    /**
     * Set in onCreate, so redeemOffer and the observer only work once onCreate has run.
     */
    lateinit var viewModel: OneWidgetOffersRedemptionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before any of the findViewById calls below.
        setContentView(layoutId)
        this.applyTheming()
        findViewById<LinearLayout>(R.id.countdownLayout).setBackgroundColor(ThemeComponent.commonColors.shadow)
        viewModel = ViewModelProviders.of(this).get(OneWidgetOffersRedemptionViewModel::class.java)
        findViewById<OneTextView>(R.id.countdownTextView).setTextColor(ThemeComponent.commonColors.primary)

        // The full 15 minutes is shown straight away. The timer itself starts only after a
        // successful redemption, so until then this starting value stays on screen.
        val millisUntilFinished = TimeUnit.MINUTES.toMillis(15)
        setCountdownTextView(millisUntilFinished)
        val countdown = object : CountDownTimer(millisUntilFinished, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                setCountdownTextView(millisUntilFinished)
            }

            override fun onFinish() {
                findViewById<OneTextView>(R.id.countdownTopTextView).invisible()
                findViewById<OneTextView>(R.id.countdownBottomTextView).invisible()
                findViewById<OneTextView>(R.id.countdownTextView).text = getString(R.string.one_widget_offers_redemption_expired)
            }
        }

        // Read before super.onCreate returns, so it is already set when subclasses call
        // redeemOffer.
        offerId = intent.getIntExtra("offer_id", 0)
        Log.d(OneWidgetOffersBaseRedemptionActivity::class.java.simpleName, "offerId: $offerId")

        // Both strings start as the error pair, and any response whose success flag is false keeps
        // them. A dialog is shown in every case.
        viewModel.redemptionResponse.observe(this, Observer {
            var dialogTitle = getString(R.string.one_widget_offers_redemption_title_error)
            var dialogText = getString(R.string.one_widget_offers_redemption_text_error)
            if (it.success) {
                dialogTitle = getString(R.string.one_widget_offers_redemption_title_success)
                dialogText = getString(R.string.one_widget_offers_redemption_text_success)
                // The countdown runs only after a successful response. A failed response leaves
                // the initial 15-minute text in place.
                countdown.start()
            }
            okAlertDialog(this, dialogTitle, dialogText)
        })
    }

    /**
     * Splits the remaining time into whole minutes and leftover seconds. For example, 125000 ms
     * gives toMinutes = 2 and toSeconds = 125, so the seconds are 125 − 120 = 5, and the format
     * receives 2 and 5.
     */
    private fun setCountdownTextView(millisUntilFinished: Long) {
        // minutes and the remaining seconds of the current minute
        findViewById<OneTextView>(R.id.countdownTextView).text = String.format(getString(R.string.one_widget_offers_redemption_bottom_center),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
    }

    /**
     * Returns the launched Job. If no user is signed in, nothing is sent, the observer never fires
     * and no dialog appears.
     */
    fun redeemOffer() = lifecycleScope.launch {
        val user = signedInUser()
        if (user != null) {
            val postRequest = OneWidgetOffersRedemptionPostRequest(offerId, user.userId)
            val redemptionBody = OneWidgetOffersRedemptionBody(redemptionPostRequest = postRequest)
            viewModel.redeemOffer(redemptionBody)
        }
    }

    /** The signed-in user, or null when none is. */
    suspend fun signedInUser() = (get<GetUserDataUseCase>().execute() as? DomainResult.Success)?.data
}
