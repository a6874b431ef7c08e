/*
 * Declares optional spacing values as plain Ints: corner radius, four-sided margin and padding, a
 * single spacing value and a stroke with color and width.
 */
package de.galsator.endiosone.foundation.theme.domain.attr.dimen

interface Dimensions {
    val corner: Corner?
    val margin: Margin?
    val padding: Padding?
    val spacing: Spacing?
    val stroke: Stroke?

    interface Corner {
        val radius: Int
    }

    interface Margin {
        val bottom: Int
        val left: Int
        val right: Int
        val top: Int
    }

    interface Padding {
        val bottom: Int
        val left: Int
        val right: Int
        val top: Int
    }

    interface Spacing {
        val value: Int
    }

    interface Stroke {
        val color: Int
        val width: Int
    }
}
