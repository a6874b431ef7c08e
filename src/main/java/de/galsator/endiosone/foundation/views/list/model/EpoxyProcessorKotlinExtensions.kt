/*
 * Kotlin DSL helpers for Epoxy model building. Each helper creates the generated model for one
 * list part, runs the caller's configuration block on it, and adds it to the collector.
 */
package de.galsator.endiosone.foundation.views.list.model

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.listContainer(modelInitializer: ListContainerModelBuilder.() -> Unit) {
    // apply runs the initializer on the new model before add, so every attribute is set by the
    // time the collector receives it.
    add(ListContainerModel_().apply(modelInitializer))
}

fun ModelCollector.listContent(modelInitializer: ListContentModelBuilder.() -> Unit) {
    add(ListContentModel_().apply(modelInitializer))
}

fun ModelCollector.listHeader(modelInitializer: ListHeaderModelBuilder.() -> Unit) {
    add(ListHeaderModel_().apply(modelInitializer))
}

fun ModelCollector.listItem(modelInitializer: ListItemModelBuilder.() -> Unit) {
    add(ListItemModel_().apply(modelInitializer))
}
