/*
 * Single validation failure holding the string resource id of its message.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

internal open class OneWidgetContactValidationError(val errorMessageStringRes: Int) : OneWidgetContactValidation()
