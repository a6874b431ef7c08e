/*
 * Pairs an answer option's config key with its configured value.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.question

data class QuestionSelectOption(
    val key: String,
    val value: String? = null
)
