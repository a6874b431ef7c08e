/*
 * Supplies the notification icon resource: a FoundationContext's own icon when available,
 * otherwise the bundled default drawable.
 */
package de.galsator.endiosone.internal.assets

import android.content.Context
import de.galsator.endiosone.R
import de.galsator.endiosone.foundation.core.context.FoundationContext

class AssetService(
    private val context: Context
) : OneAssetService {
    override val notificationIcon: Int
        get() = if (context is FoundationContext) {
            context.notificationIcon
        } else {
            R.drawable.ic_notification
        }
}
