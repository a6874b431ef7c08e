/*
 * Lists where a location came from, each with a string tag, and maps a tag back to its constant.
 */
package de.galsator.endiosone.foundation.model.appconfig.location

enum class LocationSource(val type: String) {

    STORAGE("storage"),
    FUSED("fused"),
    CONFIG("config"),
    UNDEFINED("");

    internal companion object {

        /**
         * Tags must match exactly; both the empty string and any unknown tag give UNDEFINED.
         */
        fun fromString(type: String): LocationSource {
            return when (type) {
                STORAGE.type -> STORAGE
                FUSED.type -> FUSED
                CONFIG.type -> CONFIG
                UNDEFINED.type -> UNDEFINED
                else -> UNDEFINED
            }
        }
    }
}
