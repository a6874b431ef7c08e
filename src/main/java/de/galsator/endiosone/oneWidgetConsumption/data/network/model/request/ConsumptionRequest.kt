/*
 * Request body whose operation defaults to "MOCK" and whose payload is an empty MockRequest.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.model.request

data class ConsumptionRequest(
    val operation: String = "MOCK",
    val mockRequest: MockRequest = MockRequest()
) {
    class MockRequest
}
