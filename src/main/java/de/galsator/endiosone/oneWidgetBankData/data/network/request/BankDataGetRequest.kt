/*
 * Request body whose defaults send the operation "MOCK" with an empty MockRequest.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.request

data class BankDataGetRequest(
    val operation: String = "MOCK",
    val mockRequest: MockRequest = MockRequest()
) {
    class MockRequest
}
