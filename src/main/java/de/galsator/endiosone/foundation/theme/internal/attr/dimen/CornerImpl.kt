/*
 * Holds an integer corner radius; the factory passes the given radius straight to the constructor
 * unchanged.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.dimen

import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions

internal data class CornerImpl(override val radius: Int) : Dimensions.Corner {
    companion object {
        fun instance(radius: Int): CornerImpl {
            return CornerImpl(radius = radius)
        }
    }
}
