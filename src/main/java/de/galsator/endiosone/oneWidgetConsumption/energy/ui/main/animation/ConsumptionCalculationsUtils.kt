package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation

import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import kotlin.math.max

/**
 * The largest of current, predicted and paid is the 100% mark for all three bars.
 */
internal fun ConsumptionByContractModel.getMaxConsumptionValue(): Double {
    return max(max(current, predicted), paid)
}

internal fun ConsumptionByContractModel.getPaidPercentage(minVisiblePercentage: Double): Double {
    return getValidPercentage(minVisiblePercentage, paid, getMaxConsumptionValue())
}

internal fun ConsumptionByContractModel.getCurrentPercentage(minVisiblePercentage: Double): Double {
    return getValidPercentage(minVisiblePercentage, current, getMaxConsumptionValue())
}

internal fun ConsumptionByContractModel.getPredictedPercentage(minVisiblePercentage: Double): Double {
    return getValidPercentage(minVisiblePercentage, predicted, getMaxConsumptionValue())
}

/**
 * The ratio is floored at minVisiblePercentage so small values stay visible. Example: min 0.05,
 * value 2, max 100 gives 0.05. A zero maxValue gives minVisiblePercentage for a zero value and
 * Infinity otherwise.
 */
internal fun getValidPercentage(
    minVisiblePercentage: Double,
    value: Double,
    maxValue: Double
) = max(minVisiblePercentage, (value / maxValue).takeUnless { it.isNaN() } ?: 0.0)

/**
 * Maps 1.0 to the top (screenOffset) and 0.0 to screenHeight + screenOffset. Example: height 400,
 * offset 20, percentage 0.25 gives 320.
 */
internal fun getYForPercentage(
    percentage: Double,
    screenHeight: Int,
    screenOffset: Int
) = screenHeight.times(1 - percentage).plus(screenOffset)
