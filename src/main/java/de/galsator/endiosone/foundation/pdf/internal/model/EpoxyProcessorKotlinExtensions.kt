/*
 * Adds a PDF page model to an Epoxy collector using a DSL-style configuration block.
 */
package de.galsator.endiosone.foundation.pdf.internal.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.onePdfPage(modelInitializer: OnePdfPageModelBuilder.() -> Unit) {
    OnePdfPageModel_()
        .apply(modelInitializer)
        .let { add(it) }
}
