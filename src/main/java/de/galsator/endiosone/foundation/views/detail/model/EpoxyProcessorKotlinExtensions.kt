/*
 * Gives each detail Epoxy model a DSL-style function on ModelCollector, for use where models are
 * collected, such as an Epoxy controller building its list. Every function creates the generated
 * model and applies the caller's builder lambda. Only after that does it add the model, so the
 * model is fully configured before the collector receives it. Each call adds one new model
 * instance.
 */
package de.galsator.endiosone.foundation.views.detail.model

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.detailBox(
    modelInitializer: DetailBoxModelBuilder.() -> Unit
) {
    DetailBoxModel_().apply(modelInitializer).also { model -> add(model) }
}

fun ModelCollector.detailGallery(
    modelInitializer: DetailGalleryModelBuilder.() -> Unit
) {
    DetailGalleryModel_().apply(modelInitializer).also { model -> add(model) }
}

fun ModelCollector.detailHeader(
    modelInitializer: DetailHeaderModelBuilder.() -> Unit
) {
    DetailHeaderModel_().apply(modelInitializer).also { model -> add(model) }
}

fun ModelCollector.detailInfoButtonsLine(
    modelInitializer: DetailInfoButtonsLineModelBuilder.() -> Unit
) {
    DetailInfoButtonsLineModel_().apply(modelInitializer).also { model -> add(model) }
}

fun ModelCollector.detailInfoTextLine(
    modelInitializer: DetailInfoTextLineModelBuilder.() -> Unit
) {
    DetailInfoTextLineModel_().apply(modelInitializer).also { model -> add(model) }
}

fun ModelCollector.detailListItem(
    modelInitializer: DetailListItemModelBuilder.() -> Unit
) {
    DetailListItemModel_().apply(modelInitializer).also { model -> add(model) }
}

fun ModelCollector.detailPlaceholder(
    modelInitializer: DetailPlaceholderModelBuilder.() -> Unit
) {
    // The lambda can set doOnBind to fill the placeholder's FrameLayout.
    DetailPlaceholderModel_().apply(modelInitializer).also { model -> add(model) }
}

fun ModelCollector.detailText(
    modelInitializer: DetailTextModelBuilder.() -> Unit
) {
    // The viewState set in the lambda is the text that DetailTextModel binds into its TextView.
    DetailTextModel_().apply(modelInitializer).also { model -> add(model) }
}
