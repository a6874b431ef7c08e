/*
 * Holds the type id that ConsumptionEnergyWidget puts in its metadata.
 */
@file:JvmName("ConsumptionEnergyWidgetKt")

package de.galsator.endiosone.oneWidgetConsumption.energy.tile

const val WIDGET_TYPE_CONSUMPTION_ENERGY = "one_widget_consumption_energy"
