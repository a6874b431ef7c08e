/*
 * Abstraction that consumers use to get the notification icon resource id.
 */
package de.galsator.endiosone.internal.assets

interface OneAssetService {
    val notificationIcon: Int
}
