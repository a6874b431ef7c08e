/*
 * Wraps one integer spacing value.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.dimen

import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions

internal data class SpacingImpl(override val value: Int) : Dimensions.Spacing {
    companion object {
        fun instance(spacing: Int?): SpacingImpl {
            // A null input becomes zero, so instance(null).value is 0 and instance(8).value is 8.
            return SpacingImpl(value = spacing ?: 0)
        }
    }
}
