/*
 * Shared singleton error carrying the string resource for an invalid phone number.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import de.galsator.endiosone.oneWidgetPhotovoltaic.R

internal object OneWidgetContactValidationInvalidPhoneNumber : OneWidgetContactValidationError(R.string.one_widget_photovoltaic_contact_invalid_phone_number)
