package de.galsator.endiosone.oneDetailActivity.models

/**
 * An empty string counts as missing, the same as null.
 */
data class OneDetailDescriptionModel(val title: String? = null,
                                     val description: String? = null) {
    // Valid as soon as either the title or the description has text
    val isDescriptionValid: Boolean
        get() = !title.isNullOrEmpty() || !description.isNullOrEmpty()
}
