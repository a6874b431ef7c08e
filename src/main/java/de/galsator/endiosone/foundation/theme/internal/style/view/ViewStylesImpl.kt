/*
 * Holds the two background styles, each built once at construction from its own attributes.
 */
package de.galsator.endiosone.foundation.theme.internal.style.view

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.view.ViewStyles

internal class ViewStylesImpl(
    tileAttributes: ViewAttributes,
    groupAttributes: ViewAttributes
) : ViewStyles {
    /**
     * Tile attributes feed the item background, and group attributes feed the group background.
     */
    override val itemBackgroundStyle: ItemBackgroundStyleImpl = ItemBackgroundStyleImpl(tileAttributes)
    override val groupBackgroundStyle: GroupBackgroundStyleImpl = GroupBackgroundStyleImpl(groupAttributes)
}
