/*
 * Plain data for one pharmacy on duty. Only the duty list and its times are nullable; every
 * address field is typed non-null.
 */
package de.galsator.endiosone.oneWidgetPharmacies.domain.models.emergency

/**
 * One pharmacy on emergency duty. Coordinates come as text; each duty (notdienst) runs from start to
 * ende, written yyyy-MM-dd HH:mm:ss.
 */
data class OneWidgetPharmaciesEmergencyModel(
    val id: String,
    val name: String,
    val street: String,
    val zip: String,
    val city: String,
    val phone: String,
    val latitude: String,
    val longitude: String,
    val notdienst: List<Notdienst>?
) {
    /**
     * Either end of a duty may be missing.
     */
    data class Notdienst(
        val start: String?,
        val ende: String?
    )
}
