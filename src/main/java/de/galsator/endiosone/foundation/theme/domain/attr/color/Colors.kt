/*
 * Declares color groups as Int values: background (solid plus gradient list), a four-slot common
 * palette and colors for active, inactive, enabled and disabled states.
 */
package de.galsator.endiosone.foundation.theme.domain.attr.color

interface Colors {
    val background: Background
    val common: Common
    val state: State

    interface Background {
        val gradient: List<Int>
        val solid: Int
    }

    interface Common {
        val primary: Int
        val secondary: Int
        val shadow: Int
        val tertiary: Int
    }

    interface State {
        val activeColor: Int
        val disabledColor: Int
        val enabledColor: Int
        val inactiveColor: Int
    }
}
