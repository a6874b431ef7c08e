/*
 * Shared singleton error carrying the string resource for an invalid post code.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import de.galsator.endiosone.oneWidgetPhotovoltaic.R

internal object OneWidgetContactValidationInvalidPostCode : OneWidgetContactValidationError(R.string.one_widget_photovoltaic_contact_invalid_post_code)
