/*
 * Redemption screen laid out as a member card. After the base setup, a coroutine fetches the
 * signed-in user and fills in the background image, profile picture, name, customer number and
 * logo. Separately, a fresh start triggers redeemOffer, which fetches the user again on its own.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.RoundedImageView
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.views.OneCircleImageView
import kotlinx.coroutines.launch

class OneWidgetOffersRedemptionActivityCard : OneWidgetOffersBaseRedemptionActivity() {
    override val layoutId: Int
        get() = R.layout.one_widget_offers_activity_redemption_card

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads the user asynchronously. If no user is signed in, the card views keep their layout
        // defaults and nothing is loaded.
        lifecycleScope.launch {
            val user = signedInUser()
            if (user != null) {
                // The background image always comes from a fixed address, not from the offer or
                // the user.
                val backgroundUrl = "https://mma.prnewswire.com/media/734599/Elbphilharmonie_Hamburg_TIME.jpg?p=publish&w=950"
                findViewById<RoundedImageView>(R.id.backgroundImageView).load(backgroundUrl)
                findViewById<OneCircleImageView>(R.id.userImageView).load(user.profileImageUrl)
                // Puts the first and last name on separate lines.
                findViewById<OneTextView>(R.id.nameTextView).text = String.format("%s\n%s", user.firstName, user.lastName)
                findViewById<OneTextView>(R.id.customerNumberTextView).text = user.customerNumber
                findViewById<ImageView>(R.id.customerLogo).load("https://www.company-site.example/uploads/company_logo_footer452x96.png")
            }
        }


        // Runs only on a fresh start, so a recreated screen with saved state does not redeem
        // again. The user lookup above still runs on every creation.
        if (savedInstanceState == null) {
            redeemOffer()
        }
    }
}
