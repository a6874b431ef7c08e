package de.galsator.oneWidgetAnylineErp.ui.viewstates.mapping

import de.galsator.oneWidgetAnylineErp.domain.models.AddressModel
import de.galsator.oneWidgetAnylineErp.domain.models.ContractModel
import de.galsator.oneWidgetAnylineErp.domain.models.MeterModel
import de.galsator.oneWidgetAnylineErp.domain.models.ReadingModel
import de.galsator.oneWidgetAnylineErp.domain.models.TariffModel
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AddressViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.ContractViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.ReadingViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.TarifViewState

/**
 * Maps an AddressModel from the domain layer to an AddressViewState for the UI layer.
 *
 * @receiver AddressModel The address model containing the address and its contracts.
 * @return AddressViewState The address view state for UI rendering.
 */
fun AddressModel.mapToViewState(): AddressViewState = AddressViewState(
    addressId = this.addressId,
    contracts = this.contracts.map { it.mapToViewState() },
    number = this.number,
    plz = this.plz,
    street = this.street,
    city = this.city,
)

/**
 * Maps the given domain ContractModel to a ContractViewState, including its meters.
 *
 * @receiver ContractModel The contract to be mapped to a view state.
 * @return ContractViewState The corresponding contract view state.
 */
fun ContractModel.mapToViewState(): ContractViewState = ContractViewState(
    contractId = this.contractId,
    meters = this.meters.map {
        // Each meter receives its contract's id, type and tariff, so a MeterViewState carries them
        // without a reference back to its contract. The contract's type becomes the meter's
        // meterType. The tariff is mapped again for every meter, so each meter gets its own
        // TarifViewState with the same id and name as the contract's tarif. A contract without a
        // tariff gives each of its meters a null tarif.
        it.mapToViewState(this.contractId, this.type, this.tariff)
    },
    paidConsumption = this.paidConsumption,
    partPayment = this.partPayment,
    tariff = this.tariff?.mapToViewState(),
    type = this.type,
)

/**
 * Maps a MeterModel from the domain layer to a MeterViewState for the UI layer.
 *
 * @receiver MeterModel The meter model containing information about a utility meter.
 * @param contractId String? The ID of the contract associated with the meter.
 * @param type String? The type of the utility associated with the meter.
 * @param tarif TariffModel? The tariff information associated with the meter, or null if not available.
 * @return MeterViewState The meter view state for UI rendering.
 */
fun MeterModel.mapToViewState(
    contractId: String?,
    type: String?,
    tarif: TariffModel?,
): MeterViewState = MeterViewState(
    contractId = contractId,
    meterNumber = this.meterNumber,
    meterWorkId = this.meterWorkId,
    predictedConsumption = this.predictedConsumption,
    registerId = this.registerId,
    lastReading = this.lastReading?.mapToViewState(),
    type = type,
    tariff = tarif?.mapToViewState(),
)

/**
 * Maps a {@link ReadingModel} to a {@link ReadingViewState}.
 *
 * @return the mapped {@link ReadingViewState}
 */
fun ReadingModel.mapToViewState(): ReadingViewState = ReadingViewState(
    readingDate = this.date,
    readingValue = this.readingValue,
)

/**
 * Maps the given TariffModel to a TarifViewState.
 *
 * @receiver TariffModel The tariff model to be mapped.
 * @return TarifViewState The mapped tariff view state.
 */
fun TariffModel.mapToViewState(): TarifViewState = TarifViewState(
    id = this.id,
    name = this.name,
)
