/*
 * Declares what animation code asks for on the contract side: the contract state for a page index,
 * plus current and predicted color lists.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.ContractValuesState

internal interface ContractDataProdiver {

    fun currentContract(page: Int): ContractValuesState

    fun currentColors(): List<Int>

    fun predictedColors(): List<Int>
}
