/*
 * Turns a field type name into an Android input type, matching names case-insensitively and using
 * plain text for null or unknown names.
 */
package de.galsator.endiosone.foundation.auth.ui.enums

import android.text.InputType
import android.text.InputType.TYPE_CLASS_NUMBER
import android.text.InputType.TYPE_CLASS_PHONE
import android.text.InputType.TYPE_CLASS_TEXT

class KeyboardType {
    companion object {
        fun getInputType(type: String?): Int {
            val typeMap = typeMap
            // if not found use string as default
            return typeMap.entries.firstOrNull { it.key.equals(type, ignoreCase = true) }?.value ?: InputType.TYPE_CLASS_TEXT
        }

        /**
         * Only three names are recognised, so "Phone" gives TYPE_CLASS_PHONE while "email" falls
         * back to text.
         */
        private val typeMap: Map<String, Int> = mapOf("string" to TYPE_CLASS_TEXT,
                "number" to TYPE_CLASS_NUMBER,
                "phone" to TYPE_CLASS_PHONE)
    }
}
