/*
 * Adds one box model to an Epoxy controller, holding a header followed by a gallery model for the
 * given media sources. The lifecycle is passed through to the gallery unchanged, and the box joins
 * the controller only after both children are collected.
 */
package de.galsator.endiosone.foundation.views.detail.model.wrapper

import androidx.lifecycle.Lifecycle

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.ModelCollector

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailGalleryModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailGalleryModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModel_

object GalleryBoxWrappers {

    fun EpoxyController.galleryBox(
        id: String,
        header: CharSequence,
        sources: List<MediaSource>,
        lifecycle: Lifecycle?
    ) {
        val box = DetailBoxModel_()
        val boxBuilder: DetailBoxModelBuilder = box
        boxBuilder.id(id)
        // The box is a model group that collects its child models
        val boxCollector = boxBuilder as ModelCollector

        val headerModel = DetailHeaderModel_()
        val headerBuilder: DetailHeaderModelBuilder = headerModel
        headerBuilder.viewState(header)
        boxCollector.add(headerModel)

        val galleryModel = DetailGalleryModel_()
        val galleryBuilder: DetailGalleryModelBuilder = galleryModel
        // The setters chain on the builder; a null lifecycle is stored as-is, and the sources list
        // is passed without being copied here.
        galleryBuilder.sources(sources).lifecycle(lifecycle)
        boxCollector.add(galleryModel)

        // The header is added before the gallery, so it shows above it in the box.
        add(box)
    }
}
