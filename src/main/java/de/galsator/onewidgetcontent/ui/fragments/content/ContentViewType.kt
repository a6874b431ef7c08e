/*
 * Selects whether content items show as a list or on a map.
 */
package de.galsator.onewidgetcontent.ui.fragments.content

enum class ContentViewType {
    LIST, MAP
}
