/*
 * Wraps the emergency pharmacy list so that generic result handling can ask whether the reply is
 * empty.
 */
package de.galsator.endiosone.oneWidgetPharmacies.domain.models.emergency

import de.galsator.endiosone.foundation.network.result.Emptyable

/**
 * The reply of the emergency service: the pharmacies on duty near the searched place.
 */
data class OneWidgetPharmaciesEmergencyContentModel(
    val emergencies: List<OneWidgetPharmaciesEmergencyModel>?
) : Emptyable {

    /**
     * A null list counts as empty.
     */
    override fun isEmpty() = emergencies.isNullOrEmpty()
}
