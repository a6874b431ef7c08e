/*
 * Tells whether the fragment's activity holds a permission; a detached fragment gives null, which
 * never equals PERMISSION_GRANTED, so the answer is false.
 */
@file:JvmName("ScanFragmentKt")

package de.galsator.oneWidgetAnylineDigital.ui.screens.scan

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Fragment.isPermissionGranted(permission: String): Boolean = activity?.let {
	ContextCompat.checkSelfPermission(it, permission)
} == PackageManager.PERMISSION_GRANTED
