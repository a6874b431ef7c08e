/*
 * Contract for reading device and app identity values and combining them into one
 * RegistrationInfo.
 */
package de.galsator.endiosone.foundation.device

import de.galsator.endiosone.foundation.device.model.RegistrationInfo

interface DeviceInformation {
    fun getUniqueId(): String
    fun getPlatform(): String
    fun getBundleIdentifier(): String
    fun getDeviceInfo(): String
    fun getVersionName(): String
    fun generateRegistrationInfo(): RegistrationInfo
}
