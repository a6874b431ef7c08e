/*
 * Bundles a page's position, its view state and the provider of its view holder, so all three
 * travel together as one value.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewmodel.PagePosition

data class Page(
  val pagePosition: PagePosition,
  val pageViewState: PageViewState,
  val viewHolderProvider: PageViewHolderProvider
)
