package de.galsator.endiosone.foundation.views.pickers.filter

/**
 * The individual Filter, for example a switch inside a FilterGroup
 */
data class Filter(
    val icon: String,
    val name: String,
    val value: String? = null,
    val selected:Boolean = false
)
