/*
 * Redemption screen that loads the image named by the intent's "image_url" extra into the layout.
 * On a fresh start it redeems the offer right away.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.screens.activities.redemption

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.oneWidgetOffersLarge.R

class OneWidgetOffersRedemptionActivityImage : OneWidgetOffersBaseRedemptionActivity() {
    override val layoutId: Int
        get() = R.layout.one_widget_offers_activity_redemption_image

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing, and that null is passed straight to load.
        val imageUrl = intent.getStringExtra("image_url")
        Log.d(OneWidgetOffersRedemptionActivityImage::class.java.simpleName, "imageUrl: $imageUrl")
        findViewById<ImageView>(R.id.imageView).load(imageUrl)
        // Skipped when restoring from saved state, so the request is sent only once per fresh
        // start.
        if (savedInstanceState == null) {
            redeemOffer()
        }
    }
}
