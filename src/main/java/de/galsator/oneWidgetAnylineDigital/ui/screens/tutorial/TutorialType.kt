/*
 * Lists three tutorial variants, FIRST, SECOND and THIRD, as enum constants.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial

enum class TutorialType {
    FIRST,
    SECOND,
    THIRD
}
