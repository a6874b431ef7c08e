/*
 * Carries the index of the contract whose invoices the list shows, stored in a Bundle under the
 * key contractIndex.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.list.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class ListFragmentArgs(
    val contractIndex: Int
) : NavArgs {
    /**
     * Round-trips with fromBundle: ListFragmentArgs(2).toBundle() holds contractIndex=2, and
     * fromBundle of that bundle gives back ListFragmentArgs(2).
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("contractIndex", this.contractIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ListFragmentArgs {
            bundle.setClassLoader(ListFragmentArgs::class.java.classLoader)
            val __contractIndex : Int
            // Checked explicitly because getInt returns 0 for a missing key, which would silently
            // yield index 0.
            if (bundle.containsKey("contractIndex")) {
                __contractIndex = bundle.getInt("contractIndex")
            } else {
                throw IllegalArgumentException("Required argument \"contractIndex\" is missing and does not have an android:defaultValue")
            }
            return ListFragmentArgs(__contractIndex)
        }
    }
}
