/*
 * Wraps the push notification token string that PushTokenStore holds.
 */
package de.galsator.endiosone.foundation.device.model

data class PushToken(
    val pushNotificationToken: String,
)
