/*
 * Collects the non-blank questionSelectOption entries numbered with one or two digits, sorts them
 * by key as strings (10 before 2) and wraps each one as an option.
 */
@file:JvmName("QuestionKt")

package de.galsator.oneWidgetLottery.ui.config.question

import de.galsator.endiosone.foundation.model.tile.TileData.ConfigValue

internal fun List<ConfigValue>.getQuestionOptions(): List<QuestionSelectOption> {
  return filter { isQuestionOption(it.key) && !it.value.isNullOrBlank() }
    .sortedBy { it.key }
    .map { it.toQuestionOption() }
}

private fun isQuestionOption(key: String): Boolean {
  return Regex("^questionSelectOption\\d{1,2}").matches(key)
}

private fun ConfigValue.toQuestionOption(): QuestionSelectOption {
  return QuestionSelectOption(key, value ?: "")
}
