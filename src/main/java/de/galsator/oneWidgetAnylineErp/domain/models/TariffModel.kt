/*
 * Names a tariff; the name is required, while the id may be null.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class TariffModel(
    val id: String?,
    val name: String
)
