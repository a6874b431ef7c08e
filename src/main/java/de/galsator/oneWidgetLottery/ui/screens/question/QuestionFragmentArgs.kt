/*
 * Carries the single required navigation argument "image", written to and read from a Bundle under
 * that key.
 */
package de.galsator.oneWidgetLottery.ui.screens.question

import android.os.Bundle
import androidx.navigation.NavArgs

data class QuestionFragmentArgs(
    val image: String,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("image", image)
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): QuestionFragmentArgs {
            bundle.classLoader = QuestionFragmentArgs::class.java.classLoader
            val __image : String?
            if (bundle.containsKey("image")) {
                __image = bundle.getString("image")
                if (__image == null) {
                    throw IllegalArgumentException("Argument \"image\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"image\" is missing and does not have an android:defaultValue")
            }
            return QuestionFragmentArgs(__image)
        }
    }
}
