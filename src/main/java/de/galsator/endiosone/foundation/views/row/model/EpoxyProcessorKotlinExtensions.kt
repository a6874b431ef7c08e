/*
 * Adds an ItemInfoRowModel_, configured by the builder lambda, to the Epoxy collector.
 */
package de.galsator.endiosone.foundation.views.row.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.itemInfoRow(modelInitializer: ItemInfoRowModelBuilder.() -> Unit) {
    add(ItemInfoRowModel_().apply(modelInitializer))
}
