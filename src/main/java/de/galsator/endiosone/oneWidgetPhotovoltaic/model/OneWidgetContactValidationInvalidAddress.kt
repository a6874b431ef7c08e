/*
 * Shared singleton error carrying the string resource for an invalid address.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import de.galsator.endiosone.oneWidgetPhotovoltaic.R

internal object OneWidgetContactValidationInvalidAddress : OneWidgetContactValidationError(R.string.one_widget_photovoltaic_contact_invalid_address)
