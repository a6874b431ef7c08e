/*
 * Validation failure holding several field errors as a duplicate-free set.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

internal class OneWidgetContactValidationCompositeError(val errorSet: Set<OneWidgetContactValidationError>) :
    OneWidgetContactValidation()
