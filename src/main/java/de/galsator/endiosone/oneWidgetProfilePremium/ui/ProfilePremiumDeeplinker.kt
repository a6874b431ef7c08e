/*
 * Builds a module-internal deeplink menu helper from one entry, which maps the bank-data
 * navigation destination to its widget type key.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui

import de.galsator.endiosone.foundation.deeplink.DeeplinkMenuHelper
import de.galsator.endiosone.oneWidgetProfilePremium.R

private const val WIDGET_TYPE_BANK_DATA = "one_widget_bank_data"

internal val deeplinkMenuHelper = DeeplinkMenuHelper(
    mapOf(
        R.id.nav_my_bank_data to WIDGET_TYPE_BANK_DATA
    )
)
