/*
 * Collects the question's selectable answers from raw config values, keeping keys that match the
 * option pattern and have non-blank values, ordered by key.
 */
@file:JvmName("QuestionKt")

package de.galsator.oneWidgetInstantLottery.ui.config.question

import de.galsator.endiosone.foundation.model.tile.TileData

fun List<TileData.ConfigValue>.getQuestionOptions(): List<QuestionSelectOption> =
    filter { configValue ->
        configValue.key.isQuestionOption() && !configValue.value.isNullOrBlank()
    }.sortedBy { it.key }.map {
        it.toQuestionOption()
    }

/**
 * matches needs the whole key to fit, so questionSelectOption3 passes while
 * questionSelectOption123 and questionSelectOptionA fail.
 */
private fun String.isQuestionOption() = Regex("^questionSelectOption\\d{1,2}").matches(this)

private fun TileData.ConfigValue.toQuestionOption() = QuestionSelectOption(
    key = key,
    value = value ?: ""
)
