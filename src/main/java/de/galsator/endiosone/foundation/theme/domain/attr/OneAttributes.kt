/*
 * Groups theme attributes into app-wide and common sections, plus one ViewAttributes set per view
 * kind, such as button, text, toolbar and tile.
 */
package de.galsator.endiosone.foundation.theme.domain.attr

interface OneAttributes {
    val app: AppAttributes
    val bottomNav: ViewAttributes
    val button: ViewAttributes
    val common: CommonAttributes
    val tabLayout: ViewAttributes
    val text: ViewAttributes
    val textInputLayout: ViewAttributes
    val tile: ViewAttributes
    val toolbar: ViewAttributes
    val viewGroup: ViewAttributes
    val viewItem: ViewAttributes
}
