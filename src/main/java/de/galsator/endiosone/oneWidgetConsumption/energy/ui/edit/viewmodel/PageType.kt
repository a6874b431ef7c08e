/*
 * Names the three kinds of page: payment, date and confirmation.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewmodel

enum class PageType {
  PAYMENT,
  DATE,
  CONFIRM
}
