/*
 * Collects device identity for registration: a random ID persisted in private shared preferences,
 * OS and model strings from Build, the package name and the stored push token.
 * generateRegistrationInfo calls the other getters and packs their results together with the
 * configId into one RegistrationInfo.
 */
package de.galsator.endiosone.foundation.device.internal

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import de.galsator.endiosone.foundation.device.DeviceInformation
import de.galsator.endiosone.foundation.device.model.PushTokenStore
import de.galsator.endiosone.foundation.device.model.RegistrationInfo
import java.util.UUID
import org.koin.core.KoinComponent

class DeviceInfoCollector(
    private val context: Context,
    private val pushTokenStore: PushTokenStore,
    private val configId: String
) : DeviceInformation, KoinComponent {

    private val keyId = "id"
    private val filename = "internal"

    /**
     * Synchronized so that two concurrent first calls cannot each create and store a different
     * UUID; once stored, the same ID is returned on every later call.
     */
    @Synchronized
    override fun getUniqueId(): String {
        val sharedPrefs: SharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        var id: String? = sharedPrefs.getString(keyId, null)
        if (id == null) {
            id = UUID.randomUUID().toString();
            //use commit so we instantly write the value
            sharedPrefs.edit().putString(keyId, id).commit()
        }
        return id;
    }

    override fun getPlatform(): String {
        return PLATFORM
    }

    override fun getBundleIdentifier(): String {
        // Replaces every ".debug" occurrence, e.g. "com.x.app.debug" becomes "com.x.app", so debug
        // and release builds report one identifier.
        return context.packageName.replace(".debug", "")
    }

    override fun getDeviceInfo(): String {
        return "${Build.MODEL} ${Build.MANUFACTURER}"
    }

    override fun getVersionName(): String {
        return Build.VERSION.RELEASE
    }

    override fun generateRegistrationInfo(): RegistrationInfo {

        // Calling getUniqueId here means the first registration also creates and persists the
        // device ID; the token is null whenever readToken() returns null.
        return RegistrationInfo(
            platform = getPlatform(),
            osInfo = getVersionName(),
            deviceInfo = getDeviceInfo(),
            deviceIdentifier = getUniqueId(),
            pushNotificationToken = pushTokenStore.readToken()?.pushNotificationToken,
            activeConfigurationId = configId
        )
    }
}
