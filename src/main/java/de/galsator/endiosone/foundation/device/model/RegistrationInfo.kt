/*
 * Registration payload sent for this device; the SerializedName annotations fix the Gson JSON
 * keys, so renaming a property leaves the wire format unchanged.
 */
package de.galsator.endiosone.foundation.device.model

import com.google.gson.annotations.SerializedName

data class RegistrationInfo(
    @SerializedName("platform")
    val platform: String = "ANDROID",
    @SerializedName("osInfo")
    val osInfo: String,
    @SerializedName("deviceInfo")
    val deviceInfo: String,
    @SerializedName("deviceIdentifier")
    val deviceIdentifier: String,
    @SerializedName("pushNotificationToken")
    val pushNotificationToken: String?,
    @SerializedName("activeConfigurationId")
    val activeConfigurationId: String?

)
