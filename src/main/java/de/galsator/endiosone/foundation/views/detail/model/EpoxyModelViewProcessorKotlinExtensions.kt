/*
 * Adds a DetailScreenHeaderView model to an Epoxy ModelCollector after configuring it through the
 * builder lambda.
 */
package de.galsator.endiosone.foundation.views.detail.model

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.detailScreenHeaderView(
    modelInitializer: DetailScreenHeaderViewModelBuilder.() -> Unit
) {
    DetailScreenHeaderViewModel_().apply(modelInitializer).also { model -> add(model) }
}
