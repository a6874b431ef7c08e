/*
 * Groups the group and item background styles, and both of them are typed as ItemBackgroundStyle.
 */
package de.galsator.endiosone.foundation.theme.domain.style.view

interface ViewStyles {
    val groupBackgroundStyle: ItemBackgroundStyle
    val itemBackgroundStyle: ItemBackgroundStyle
}
