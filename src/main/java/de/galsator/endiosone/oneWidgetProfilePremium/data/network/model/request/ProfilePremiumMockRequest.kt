package de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.request

/**
 * Mock Request Model for Profile Premium
 */
data class ProfilePremiumMockRequest (
    val operation: String = "MOCK",
    val mockRequest: MockRequest = MockRequest(),
) {
    /**
     * Has no properties, so the default instance above carries no data of its own.
     */
    class MockRequest
}
