/*
 * Redemption screen that shows a code passed in the intent's "code_string" extra. On a fresh start
 * it redeems the offer right away, relying on the base class for the countdown and the result
 * dialog.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption

import android.os.Bundle
import android.util.Log
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetOffersLarge.R

class OneWidgetOffersRedemptionActivityAlphanumerical : OneWidgetOffersBaseRedemptionActivity() {
    override val layoutId: Int
        get() = R.layout.one_widget_offers_activity_redemption_alphanumerical

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing, which leaves the code view showing no text.
        val codeString = intent.getStringExtra("code_string")
        Log.d(OneWidgetOffersRedemptionActivityAlphanumerical::class.java.simpleName, "codeString: $codeString")
        findViewById<OneTextView>(R.id.codeTextView).text = codeString
        // Redeems only when there is no saved state, so recreating the screen with saved state
        // does not send the request again.
        if (savedInstanceState == null) {
            redeemOffer()
        }
    }
}
