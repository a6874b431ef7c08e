package de.galsator.endiosone.oneWidgetBankData.tile

import de.galsator.endiosone.foundation.deeplink.DeeplinkMenuHelper
import de.galsator.endiosone.oneWidgetBankData.R

/**
 * The settings key R.id.page_profile redirects to the tile of this widget type.
 */
private const val WIDGET_TYPE_PROFILE = "one_widget_customer_profile"

/**
 * Deeplink helper to redirect to the corresponding tile given a settings key.
 */
internal val deeplinkMenuHelper = DeeplinkMenuHelper(
  mapOf(
    R.id.page_profile to WIDGET_TYPE_PROFILE
  )
)
