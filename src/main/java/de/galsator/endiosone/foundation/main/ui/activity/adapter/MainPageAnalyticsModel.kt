/*
 * Supplies analytics data for a main page: the page name as title, -1 as widget id and an empty
 * widget type.
 */
package de.galsator.endiosone.foundation.main.ui.activity.adapter

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider

class MainPageAnalyticsModel(private val pageName: String) : FirebaseAnalyticsDataProvider {

	override fun provideWidgetTitle(): String {
		return pageName
	}

	override fun provideWidgetId(): Long {
		return -1
	}

	override fun provideWidgetType(): String {
		return ""
	}

}
