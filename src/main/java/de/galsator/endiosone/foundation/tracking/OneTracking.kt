/*
 * Holds the lowercase wire strings for tracking event types and parameter keys; TrackingService
 * sends asString, not the enum name.
 */
package de.galsator.endiosone.foundation.tracking

class OneTracking {

    enum class Types(val asString: String) {
        OPEN(asString = "open"),
        CLOSE(asString = "close"),
        VIEW(asString = "view"),
        CLICK(asString = "click")
    }

    enum class Keys(val asString: String) {
        ID(asString = "id"),
        NAME(asString = "name"),
        CAPTION(asString = "caption"),
        DESCRIPTION(asString = "description"),
        TAGS(asString = "tags")
    }
}
