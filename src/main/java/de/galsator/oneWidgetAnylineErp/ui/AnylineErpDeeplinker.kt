/*
 * Exposes a shared DeeplinkMenuHelper that maps the myContract menu id to the contracts widget
 * type.
 */
package de.galsator.oneWidgetAnylineErp.ui

import de.galsator.endiosone.foundation.deeplink.DeeplinkMenuHelper
import de.galsator.oneWidgetAnylineErp.R

private const val WIDGET_TYPE_CONTRACTS = "one_widget_contracts"

/**
 * Created once and returned by every call.
 */
private val deeplinkMenuHelper =
    DeeplinkMenuHelper(mapOf(R.id.myContract to WIDGET_TYPE_CONTRACTS))

internal fun getDeeplinkMenuHelper(): DeeplinkMenuHelper {
    return deeplinkMenuHelper
}
