/*
 * Holds the project choices returned by a calculation and reports itself empty when there are
 * none.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation

import de.galsator.endiosone.foundation.network.result.Emptyable

data class OneWidgetPhotovoltaicCalculationResponse(
    val projekt_choices: List<OneWidgetPhotovoltaicProject>
) : Emptyable {
    override fun isEmpty(): Boolean = projekt_choices.isNullOrEmpty()
}
