/*
 * Holds top-level constants, exposed to Java under the class name ConsumptionConfigValuesKt.
 */
@file:JvmName("ConsumptionConfigValuesKt")

package de.galsator.endiosone.oneWidgetConsumption.energy.common

const val TILE_TYPE_CHART = "chart"
