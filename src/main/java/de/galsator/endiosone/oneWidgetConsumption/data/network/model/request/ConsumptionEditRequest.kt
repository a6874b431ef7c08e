/*
 * Request body holding a monthly payment and a new payment start date, with operation defaulting
 * to "MOCK".
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.model.request

data class ConsumptionEditRequest(
    val operation: String = "MOCK",
    val mockRequest: MockRequest
) {
    data class MockRequest(
        val monthlyPayment: Double,
        val newPaymentStartDate: Long
    )
}
