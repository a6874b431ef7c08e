/*
 * Holds optional previous and next action values and the required title string resource for a
 * page.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate

import androidx.annotation.StringRes

data class PageConfigViewState(
  val previousActionName: Int? = null,
  val nextActionName: Int? = null,
  @StringRes val pageTitle: Int
)
