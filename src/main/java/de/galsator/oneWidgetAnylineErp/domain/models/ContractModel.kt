/*
 * Contract owning a non-null meter list; tariff, type and payment figures may be null.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class ContractModel(
    val contractId: String?,
    val meters: List<MeterModel>,
    val paidConsumption: Double?,
    val partPayment: Double?,
    val tariff: TariffModel?,
    val type: String?
)
