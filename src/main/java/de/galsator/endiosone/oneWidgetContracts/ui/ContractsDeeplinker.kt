/*
 * Maps this module's navigation menu item ids to widget type strings for one shared
 * DeeplinkMenuHelper.
 */
package de.galsator.endiosone.oneWidgetContracts.ui

import de.galsator.endiosone.foundation.deeplink.DeeplinkMenuHelper
import de.galsator.endiosone.oneWidgetContracts.R

private const val WIDGET_TYPE_UNKNOWN = "unknown"
private const val WIDGET_TYPE_CONSUMPTION = "one_widget_consumption_energy"
private const val WIDGET_TYPE_INVOICES = "one_widget_invoices"

/**
 * Gas and mobile contracts both map to the unknown type, while consumption and invoices each map
 * to their own widget type.
 */
internal val deeplinkMenuHelper = DeeplinkMenuHelper(
    mapOf(
        R.id.nav_gas_contracts to WIDGET_TYPE_UNKNOWN,
        R.id.nav_mobile_contracts to WIDGET_TYPE_UNKNOWN,
        R.id.nav_my_consumption to WIDGET_TYPE_CONSUMPTION,
        R.id.nav_my_invoices to WIDGET_TYPE_INVOICES
    )
)
