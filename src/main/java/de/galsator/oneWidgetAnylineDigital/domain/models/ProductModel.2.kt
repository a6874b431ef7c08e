package de.galsator.oneWidgetAnylineDigital.domain.models

/**
 * Only the title is checked, so a model with a blank title counts as empty whatever its other
 * fields hold.
 */
fun ProductModel.isNotEmpty(): Boolean {
    return title.isNotEmpty()
}
