/*
 * Carries the win screen's two navigation arguments, the QR code string and the pick-up flag, and
 * converts them to and from a Bundle under the keys "qrCode" and "pickUpWin". fromBundle throws
 * IllegalArgumentException when either key is absent or qrCode is null.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.finish.win

import android.os.Bundle

import androidx.navigation.NavArgs

data class WinFragmentArgs(val qrCode: String, val pickUpWin: Boolean) : NavArgs {
    /**
     * The keys written here must match the ones fromBundle reads, or the round trip fails as a
     * missing argument.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("qrCode", this.qrCode)
        result.putBoolean("pickUpWin", this.pickUpWin)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WinFragmentArgs {
            // Sets the app's class loader on the bundle before anything is read from it.
            bundle.classLoader = WinFragmentArgs::class.java.classLoader
            val __qrCode : String?
            if (bundle.containsKey("qrCode")) {
                __qrCode = bundle.getString("qrCode")
                // containsKey can be true while the stored value is null, so presence alone does
                // not guarantee a usable string.
                if (__qrCode == null) {
                    throw IllegalArgumentException("Argument \"qrCode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"qrCode\" is missing and does not have an android:defaultValue")
            }
            val __pickUpWin : Boolean
            if (bundle.containsKey("pickUpWin")) {
                // Read only after containsKey succeeds, so getBoolean's false default never stands
                // in for a missing key.
                __pickUpWin = bundle.getBoolean("pickUpWin")
            } else {
                throw IllegalArgumentException("Required argument \"pickUpWin\" is missing and does not have an android:defaultValue")
            }
            return WinFragmentArgs(__qrCode, __pickUpWin)
        }
    }
}
