/*
 * Pairs a select option's config key with its configured value.
 */
package de.galsator.oneWidgetLottery.ui.config.question

data class QuestionSelectOption(
  val key: String,
  val value: String? = null,
)
