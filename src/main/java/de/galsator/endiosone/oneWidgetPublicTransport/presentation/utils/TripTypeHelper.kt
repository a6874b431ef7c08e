/*
 * Maps German transport-type labels to drawable resources for trip icons. Each label is matched
 * exactly against fixed groups, checked in a fixed order, and anything unmatched gets the
 * bug-report icon. Every label returned by getAllTripTypes is recognized by exactly one predicate.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetPublicTransport.R

class TripTypeHelper {
    private val tag: String = TripTypeHelper::class.java.simpleName
    private val logger: OneLogger = UtilsComponent.logger

    companion object {
        /**
         * Comparison is exact and case-sensitive, so "bus" or "Bus " gets the fallback icon. The
         * groups do not overlap, so the order of checks does not change the result.
         */
        fun getIcon(type: String): Int {
            return when {
                isBus(type) -> R.drawable.one_widget_public_transport_bus
                isSubway(type) -> R.drawable.one_widget_public_transport_subway
                isTrain(type) -> R.drawable.one_widget_public_transport_train
                isBoat(type) -> R.drawable.one_widget_public_transport_boat
                isPlane(type) -> R.drawable.one_widget_public_transport_plane
                isWalk(type) -> R.drawable.one_widget_public_transport_walk
                isCar(type) -> R.drawable.one_widget_public_transport_taxi
                else -> R.drawable.one_widget_public_transport_bug_report
            }
        }
        /**
         * Returns a new array on every call. A label added here without a matching predicate would
         * get the fallback icon.
         */
        fun getAllTripTypes(): Array<String> {
            return arrayOf(
                "Nahverkehr",
                "Bus",
                "Schienenersatzverkehr",
                "S-Bahn",
                "U-Bahn",
                "Stadtbahn",
                "Zug",
                "Hochgeschwindigkeitszug",
                "Intercityzug",
                "Interregiozug",
                "Regionalzug",
                "Schiff",
                "Flugzeug",
                "Fußweg",
                "Anrufpflichtiger Verkehr",
                "Straßenbahn"
            )
        }

        private fun isBus(type: String): Boolean {
            return type == "Nahverkehr" || type == "Bus" || type == "Schienenersatzverkehr"
        }

        private fun isSubway(type: String): Boolean {
            return type == "S-Bahn" || type == "U-Bahn" || type == "Stadtbahn"
        }

        private fun isTrain(type: String): Boolean {
            // "Straßenbahn" is grouped with the trains, not with the subway-style types, so it
            // gets the train icon.
            return type == "Zug" || type == "Hochgeschwindigkeitszug" || type == "Intercityzug"
                    || type == "Interregiozug" || type == "Regionalzug" || type == "Straßenbahn"
        }

        private fun isBoat(type: String): Boolean {
            return type == "Schiff"
        }

        private fun isPlane(type: String): Boolean {
            return type == "Flugzeug"
        }

        /**
         * Unlike the other predicates, this one is public and can be called outside the companion.
         */
        fun isWalk(type: String): Boolean {
            return type == "Fußweg"
        }

        private fun isCar(type: String): Boolean {
            return type == "Anrufpflichtiger Verkehr"
        }
    }
}
