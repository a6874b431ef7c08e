package de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions

import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel

/**
 * Tariff and contract number joined by one space, so "Basic" and "123" give "Basic 123"; without
 * a tariff, the contract number alone.
 */
fun ContractModel.toLine(): String =
    if (tariffName == null) contractNumber else "$tariffName $contractNumber"
