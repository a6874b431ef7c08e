package de.galsator.oneWidgetAnyline.domain.models

/**
 * Only the title decides this; a title of spaces still counts as not empty.
 */
fun ProductModel.isNotEmpty(): Boolean = title.isNotEmpty()
