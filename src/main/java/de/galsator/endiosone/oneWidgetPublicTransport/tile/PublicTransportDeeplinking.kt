/*
 * Handles a widget deeplink. It requires Widget navigation data, reads a destination latitude,
 * longitude and street from the data's bundle, and starts the transport main activity with those
 * values and the tile's widget id.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.NavigationData
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.NavigationParams
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.activities.PublicTransportMainActivity

class PublicTransportDeeplinking : OneDeeplinkingBase {
    private val logger: OneLogger = UtilsComponent.logger

    private val logTag = PublicTransportDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: NavigationParams) {
        // Any other navigation data type makes `error` throw IllegalStateException, so nothing is
        // started.
        val tileData =
            (navigationParams.navigationData as? NavigationData.Widget)?.tileData
                ?: error("NavigationData should be of Widget type.")

        logger.d(logTag, "processDeeplink ->> tileData = $tileData")
        // The check above already confirmed the Widget type.
        logger.d(logTag, "processDeeplink ->> bundle = ${navigationParams.navigationData.bundle}")

        // A missing bundle yields 0.0, and Bundle.getDouble also returns 0.0 for a missing key, so
        // an absent destination arrives as 0.0/0.0.
        val lat = navigationParams.navigationData.bundle?.getDouble("one_widget_public_transport_destination_lat") ?: 0.0
        val lon = navigationParams.navigationData.bundle?.getDouble("one_widget_public_transport_destination_lon") ?: 0.0
        // A missing bundle or key gives an empty street.
        val street = navigationParams.navigationData.bundle
            ?.getString("one_widget_public_transport_destination_street", "") ?: ""


        val intent = PublicTransportMainActivity.callingDeeplinkIntent(context, lat, lon, street, tileData.widgetId)


        // Without NEW_TASK, starting an activity from a non-Activity context fails, and this
        // context is not guaranteed to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
