package de.galsator.endiosone.foundation.views.detail.model.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.logging.OneLogger
import org.koin.core.KoinComponent
import org.koin.core.inject

internal object IntentActionViewUtils : KoinComponent {
    private val logger: OneLogger by inject()
    private val tag = IntentActionViewUtils::class.java.simpleName

    fun actionUrl(
        context: Context,
        value: String
    ) {
        // Uri.parse does not validate, so a scheme no app handles ends in the web fallback.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(value))
        launchSafe(context, view, "Unable to handle actionUrl=$value")
    }

    fun actionPhone(
        context: Context,
        value: String
    ) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed and no
        // call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$value"))
        launchSafe(context, intent, "Unable to handle actionPhone")
    }

    fun actionEmail(
        context: Context,
        value: String
    ) {
        // only mail apps handle ACTION_SENDTO with the bare "mailto:" scheme
        val send = Intent(Intent.ACTION_SENDTO)
        send.data = Uri.parse("mailto:")
        // EXTRA_EMAIL takes an array of addresses, so the single value is wrapped.
        send.putExtra(Intent.EXTRA_EMAIL, arrayOf(value))
        launchSafe(context, send, "Unable to handle actionEmail")
    }

    fun actionNavigation(context: Context, location: LatLng) {
        // mode=w asks for walking directions.
        val gmmIntentUri = Uri.parse("google.navigation:q=${location.latitude},${location.longitude}&mode=w")
        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps")
        launchSafe(
            context,
            mapIntent,
            "Unable to handle actionNavigation, no google maps installed."
        )
    }

    fun actionGeo(context: Context, location: LatLng, query: String) {
        val gmmIntentUri = Uri.parse(
            "geo:${location.latitude},${location.longitude}?q=$query",
        )
        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps")
        launchSafe(
            context,
            mapIntent,
            "Unable to handle actionNavigation, no google maps installed."
        )
    }

    private fun launchSafe(context: Context, intent: Intent, message: String) {
        try {
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, intent, null)
        } catch (e: ActivityNotFoundException) {
            logger.e(tag, message, e)
            // dial and mail data is no web address, so only view intents fall back
            if (intent.action != Intent.ACTION_VIEW) return
            // fall back to opening the data as a web link in any viewer
            val secureIntent = Intent(
                Intent.ACTION_VIEW,
                intent.data.takeIf { it?.isValidWebUri() == true } ?: intent.data?.toWebUri(),
            )
            secureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                ContextCompat.startActivity(context, secureIntent, null)
            } catch (fallbackError: ActivityNotFoundException) {
                logger.e(tag, message, fallbackError)
            }
        }
    }

    fun Uri.toWebUri(): Uri {
        val s = this.toString()
        if (!URLUtil.isNetworkUrl(s)) {
            return "https://$s".toUri()
        }
        return this
    }

    /**
     * Needs both an http(s) scheme and a full match of the whole string against Patterns.WEB_URL.
     */
    private fun Uri.isValidWebUri(): Boolean =
        URLUtil.isNetworkUrl(this.toString()) && Patterns.WEB_URL.matcher(this.toString()).matches()
}
