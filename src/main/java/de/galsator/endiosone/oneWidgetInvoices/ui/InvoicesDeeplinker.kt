/*
 * Maps three navigation menu item ids to widget-type strings for DeeplinkMenuHelper; both
 * customer-data entries share the profile type, and my-consumption maps to the consumption type.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui

import de.galsator.endiosone.foundation.deeplink.DeeplinkMenuHelper
import de.galsator.endiosone.oneWidgetInvoices.R

private const val WIDGET_TYPE_UNKNOWN = "unknown"
private const val WIDGET_TYPE_CONSUMPTION = "one_widget_consumption_energy"
private const val WIDGET_TYPE_PROFILE = "one_widget_customer_profile"

internal val deeplinkMenuHelper =
        DeeplinkMenuHelper(
                mapOf(
                        R.id.nav_my_customer_data to WIDGET_TYPE_PROFILE,
                        R.id.nav_customer_data to WIDGET_TYPE_PROFILE,
                        R.id.nav_my_consumption to WIDGET_TYPE_CONSUMPTION,
                )
        )
