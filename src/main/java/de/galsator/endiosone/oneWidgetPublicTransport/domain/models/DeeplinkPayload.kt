/*
 * Carries a latitude and longitude pair together with a street name as one immutable value.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.models

data class DeeplinkPayload(val lat: Double, val lon: Double, val street: String)
