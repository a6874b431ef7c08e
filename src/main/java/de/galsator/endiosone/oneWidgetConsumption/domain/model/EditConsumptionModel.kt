/*
 * Pairs a new monthly payment amount with the Long start date for it.
 */
package de.galsator.endiosone.oneWidgetConsumption.domain.model

data class EditConsumptionModel(
    val monthlyPayment : Double,
    val newPaymentStartDate : Long
)
