/*
 * Holds an optional body, image URL and footer, plus an image-tint flag.
 */
package de.galsator.endiosone.foundation.views.info.viewstate

data class OneInfoContentViewState(
    var body: String? = null,
    var imageUrl: String? = null,
    var tintImage: Boolean = false,
    var footer: String? = null
)
