/*
 * Successful validation result carrying the contract data that passed the checks.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

internal class OneWidgetContactValidationSuccess(val contractData: OneWidgetPhotovoltaicContractData) :
    OneWidgetContactValidation()
