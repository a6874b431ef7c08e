/*
 * Adds one box model to an Epoxy controller, holding an optional header and then a placeholder
 * whose view is handed to the caller each time it binds, so callers can fill in their own content.
 * Child models are collected into the box before the box itself is added to the controller.
 */
package de.galsator.endiosone.foundation.views.detail.model.wrapper

import android.widget.FrameLayout

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.ModelCollector

import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailPlaceholderModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailPlaceholderModel_

object CustomBoxWrappers {

    fun EpoxyController.customBox(
        id: String,
        header: CharSequence? = null,
        doOnBind: (view: FrameLayout) -> Unit
    ) {
        val box = DetailBoxModel_()
        // Typing the model as its builder interface exposes the builder-style setters; the id is
        // the box's identity when the controller diffs its models.
        val boxBuilder: DetailBoxModelBuilder = box
        boxBuilder.id(id)
        // The box is a model group that collects its child models
        val boxCollector = boxBuilder as ModelCollector

        // With a null header, the box holds only the placeholder.
        if (header != null) {
            val headerModel = DetailHeaderModel_()
            val headerBuilder: DetailHeaderModelBuilder = headerModel
            headerBuilder.viewState(header)
            boxCollector.add(headerModel)
        }

        val placeholderModel = DetailPlaceholderModel_()
        val placeholderBuilder: DetailPlaceholderModelBuilder = placeholderModel
        // The caller's callback runs on every bind of the placeholder, not once, so it must be
        // able to fill a reused FrameLayout again.
        placeholderBuilder.doOnBind { placeholder -> doOnBind(placeholder) }
        boxCollector.add(placeholderModel)

        // The box is added only after all children are collected, with the header first and the
        // placeholder second.
        add(box)
    }
}
