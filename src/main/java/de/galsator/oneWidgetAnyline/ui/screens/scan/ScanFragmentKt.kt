/*
 * Checks a runtime permission against the fragment's host activity and reports false when the
 * fragment has no activity.
 */
@file:JvmName("ScanFragmentKt")

package de.galsator.oneWidgetAnyline.ui.screens.scan

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Fragment.isPermissionGranted(permission: String): Boolean {
    return activity?.let {
        ContextCompat.checkSelfPermission(it, permission)
    } == PackageManager.PERMISSION_GRANTED
}
