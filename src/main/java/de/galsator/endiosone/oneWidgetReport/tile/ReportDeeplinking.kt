/*
 * Opens the report screen when a deep link targets a widget. It reads the widget id from the
 * navigation data, builds the report activity's intent with that id and starts it. Any other kind
 * of navigation data makes error() throw an IllegalStateException.
 */
package de.galsator.endiosone.oneWidgetReport.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetReport.ui.MainReportActivity

import org.koin.core.KoinComponent
import org.koin.core.inject

class ReportDeeplinking : OneDeeplinkingBase, KoinComponent {
	private val logger: OneLogger by inject()
	private val logTag: String = ReportDeeplinking::class.java.simpleName

	override fun processDeeplink(
		context: Context,
		navigationParams: OneWidgetLinkService.NavigationParams
	) {
		val navigationData = navigationParams.navigationData
		when (navigationData) {
			is OneWidgetLinkService.NavigationData.Widget -> {
				logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
				logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

				val intent = MainReportActivity.callingIntent(
					context,
					navigationData.tileData.widgetId
				)

				// The given context need not be an activity, and starting an activity from a
				// non-activity context requires this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

				context.startActivity(intent)
			}

			else -> error("NavigationData should be of Widget type.")
		}
	}
}
