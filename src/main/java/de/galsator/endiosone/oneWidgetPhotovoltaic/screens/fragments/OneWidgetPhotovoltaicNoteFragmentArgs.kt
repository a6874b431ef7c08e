/*
 * Carries a note screen's title and text as navigation arguments and converts them to and from a
 * Bundle under the keys "title" and "text". toBundle writes both strings. fromBundle reads them
 * back and throws IllegalArgumentException when either key is missing or holds null, so a round
 * trip gives an equal instance.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class OneWidgetPhotovoltaicNoteFragmentArgs(
    val title: String,
    val text: String
) : NavArgs {
    fun toBundle() = Bundle().also {
        it.putString("title", title)
        it.putString("text", text)
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetPhotovoltaicNoteFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = OneWidgetPhotovoltaicNoteFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __text : String?
            if (bundle.containsKey("text")) {
                __text = bundle.getString("text")
                if (__text == null) {
                    throw IllegalArgumentException("Argument \"text\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue")
            }
            return OneWidgetPhotovoltaicNoteFragmentArgs(__title, __text)
        }
    }
}
