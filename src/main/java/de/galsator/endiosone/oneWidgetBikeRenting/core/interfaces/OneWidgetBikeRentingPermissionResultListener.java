/*
 * Callback that receives a permission request's code, the requested permissions and the matching
 * grant results.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces;

public interface OneWidgetBikeRentingPermissionResultListener {
    void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults);
}
