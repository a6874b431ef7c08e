/*
 * Builds a plain Epoxy detail box that holds a header above one block of text, and adds it to the
 * controller as a single model.
 */
package de.galsator.endiosone.foundation.views.detail.model.wrapper

import com.airbnb.epoxy.EpoxyController
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailHeaderModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailTextModelBuilder
import de.galsator.endiosone.foundation.views.detail.model.DetailTextModel_

object TextBoxWrappers {

    /**
     * The caller chooses the id, so it must differ from the ids of other models in the same
     * controller. The header and the text are added into the box in that order, which places the
     * header above the content.
     */
    fun EpoxyController.textBox(id: String, header: CharSequence, content: CharSequence) {
        val detailBox = DetailBoxModel_()
        val boxBuilder: DetailBoxModelBuilder = detailBox
        boxBuilder.id(id)

        val detailHeader = DetailHeaderModel_()
        val headerBuilder: DetailHeaderModelBuilder = detailHeader
        headerBuilder.viewState(header)
        boxBuilder.add(detailHeader)

        val detailText = DetailTextModel_()
        val textBuilder: DetailTextModelBuilder = detailText
        textBuilder.viewState(content)
        boxBuilder.add(detailText)

        add(detailBox)
    }
}
