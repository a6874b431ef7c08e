package de.galsator.endiosone.foundation.user.model

/**
 * Galsator One User Model (Foundation)
 * This data class contains information about a user.
 */
data class OneUser (
    var userId: Int = 0,
    var userIdentifier: String = "",
    var customerNumber: String = "",
    var salutation: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var profileImageUrl: String = "",
    var email: String = "",
    var birthDate: Long = 0L,
    var lastLoginDate: Long = 0L,
    var street: String = "",
    var houseNumber: String = "",
    var zipCode: String = "",
    var city: String = ""
)
