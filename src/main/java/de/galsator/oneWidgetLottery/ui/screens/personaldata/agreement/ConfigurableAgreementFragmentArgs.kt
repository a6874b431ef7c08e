/*
 * Converts the agreement screen's three string arguments to and from a Bundle. toBundle writes
 * toolbarTitle, title and description under keys with the same names. fromBundle checks those keys
 * in that order and stops at the first problem with an IllegalArgumentException that names the
 * argument.
 */
package de.galsator.oneWidgetLottery.ui.screens.personaldata.agreement

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfigurableAgreementFragmentArgs(
    val toolbarTitle: String,
    val title: String,
    val description: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("toolbarTitle", this.toolbarTitle)
        result.putString("title", this.title)
        result.putString("description", this.description)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigurableAgreementFragmentArgs {
            bundle.classLoader = ConfigurableAgreementFragmentArgs::class.java.classLoader
            // Each argument gets two checks. containsKey catches an absent key, and the null test
            // below catches a key that is present but holds null. Both checks are needed because
            // getString returns null in either case.
            if (!bundle.containsKey("toolbarTitle")) {
                throw IllegalArgumentException("Required argument \"toolbarTitle\" is missing and does not have an android:defaultValue")
            } else {
                val toolbarTitle = bundle.getString("toolbarTitle")
                if (toolbarTitle == null) {
                    throw IllegalArgumentException("Argument \"toolbarTitle\" is marked as non-null but was passed a null value.")
                } else {
                    if (!bundle.containsKey("title")) {
                        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
                    } else {
                        val title = bundle.getString("title")
                        if (title == null) {
                            throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                        } else if (!bundle.containsKey("description")) {
                            throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
                        } else {
                            val description = bundle.getString("description")
                            if (description == null) {
                                throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.")
                            } else {
                                // This line is reached only when all three strings are present and
                                // non-null, so the result never holds a null.
                                return ConfigurableAgreementFragmentArgs(toolbarTitle, title, description)
                            }
                        }
                    }
                }
            }
        }
    }
}
