/*
 * Gates takePhoto behind the CAMERA permission for the photo detail fragment.
 * takePhotoWithPermissionCheck calls takePhoto at once if the permission is held and otherwise
 * requests it with code 1. The fragment forwards the results to onRequestPermissionsResult, which
 * acts only on that code.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.Manifest

import permissions.dispatcher.PermissionUtils

private const val REQUEST_TAKEPHOTO = 1

private val PERMISSION_TAKEPHOTO = arrayOf(Manifest.permission.CAMERA)

fun OneWidgetPhotovoltaicPhotoDetailFragment.takePhotoWithPermissionCheck() {
    val permissionCheck = PermissionUtils.hasSelfPermissions(requireActivity(),
                                                    *PERMISSION_TAKEPHOTO)
    when {
        permissionCheck ->
            takePhoto()
        else ->
            requestPermissions(PERMISSION_TAKEPHOTO,
                    REQUEST_TAKEPHOTO)
    }
}

fun OneWidgetPhotovoltaicPhotoDetailFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_TAKEPHOTO -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) ->
                    takePhoto()
                // A denial with no rationale to show is treated as never-ask-again, and a denial
                // with a rationale counts as a plain denial.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTO) ->
                    onCameraNeverAskAgain()
                else ->
                    onCameraDenied()
            }
        }
    }
}
