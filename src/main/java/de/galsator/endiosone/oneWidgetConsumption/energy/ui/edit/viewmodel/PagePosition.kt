/*
 * Pairs a page type with an integer position as one value.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewmodel

data class PagePosition(
  val pageType: PageType,
  val position: Int
)
