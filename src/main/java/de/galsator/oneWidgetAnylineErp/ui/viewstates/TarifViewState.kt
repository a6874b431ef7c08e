package de.galsator.oneWidgetAnylineErp.ui.viewstates

/**
 * Tarif model class, containing the actual meter tarif.
 * @param id The id of the meter tarif.
 * @param name The name of the meter tarif.
 */
data class TarifViewState(
    val id: String?,
    val name: String,
)
