/*
 * Shared singleton error carrying the string resource for an invalid street number.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import de.galsator.endiosone.oneWidgetPhotovoltaic.R

internal object OneWidgetContactValidationInvalidStreetNumber : OneWidgetContactValidationError(R.string.one_widget_photovoltaic_contact_invalid_street_number)
