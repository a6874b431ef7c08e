/*
 * Maps ERP connector bank-data responses to domain models and builds edit requests. The top-level
 * mapper creates one user model and passes it, together with the cache directory, down through
 * each address to each contract. As a result, every contract carries the same user and a short
 * copy of its address. The contracts are then also flattened into one list next to the addresses.
 * Mapping suspends because contract PDFs are written to storage while it runs.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.mapping

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.oneWidgetBankData.data.network.request.BankDataEditRequest
import de.galsator.endiosone.oneWidgetBankData.data.network.response.BankDataEditResponse
import de.galsator.endiosone.oneWidgetBankData.data.network.response.BankDataResponse
import de.galsator.endiosone.oneWidgetBankData.domain.model.AddressModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataAddressesModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataEditModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.UserModel
import de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions.getFile
import de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions.saveToStorage
import de.galsator.one.erpconnector.responses.Address
import de.galsator.one.erpconnector.responses.BankData
import de.galsator.one.erpconnector.responses.Contract
import java.io.File

suspend fun BankDataResponse.mapToModel(cacheDir: File): BankDataAddressesModel {
    // Missing customer number and name fields become empty strings rather than null.
    val userModel = UserModel(customerNumber = customerNumber ?: "", firstName = firstName ?: "", lastName = lastName ?: "")
    val addressModels = deliveryAddresses.map { it.mapToModel(userModel, cacheDir) }
    return BankDataAddressesModel(
        addressModels,
        addressModels.flatMap { it.contracts }
    )
}

suspend fun Address.mapToModel(
    userModel: UserModel,
    cacheDir: File
): AddressModel {
    val contractModelList = contracts.map { it.mapToModel(this, userModel, cacheDir) }
    return AddressModel(
        plz, street, contractModelList, number ?: "", city ?: ""
    )
}

/**
 * Contracts are left empty here, so the address embedded in a contract does not hold the contract
 * list again.
 */
fun Address.mapToShortModel(): AddressModel =
    AddressModel(plz, street, emptyList(), number ?: "", city ?: "")

suspend fun Contract.mapToModel(
    address: Address,
    userModel: UserModel,
    cacheDir: File
) = ContractModel(
    contractNumber = contractNumber,
    type = type ?: "",
    address = address.mapToShortModel(),
    // the PDF is only kept when it could be written to the cache directory
    pdf = contractPdf?.let { (it.saveToStorage(UtilsComponent.coroutineContextProvider, it.getFile(cacheDir)) as? OneResult.Success)?.data },
    bankData = bankData?.mapToModel(),
    tariffName = tariff?.name,
    userModel = userModel
)

/**
 * Only the bank name is given an empty-string default; the other fields pass through as received.
 */
fun BankData.mapToModel() = BankDataModel(
    accountId, bankName ?: "", bankConnectionId, contractId, iban, sepaMandate
)

/**
 * An update counts as successful only when the response carries an update id; nothing else in the
 * response is checked.
 */
fun BankDataEditResponse.mapToBoolean() = updateId != null

fun BankDataEditModel.mapToRequest() = BankDataEditRequest(
    accountId, bankConnectionId, contractId, iban, sepaMandate
)
