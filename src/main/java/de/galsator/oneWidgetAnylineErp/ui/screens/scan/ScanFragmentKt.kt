/*
 * Reports whether the host activity holds a permission; a detached fragment has no activity, so
 * null is compared and the result is false.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.scan

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Fragment.isPermissionGranted(permission: String) =
    activity?.let { hostActivity ->
        ContextCompat.checkSelfPermission(
            hostActivity,
            permission
        )
    } == PackageManager.PERMISSION_GRANTED
