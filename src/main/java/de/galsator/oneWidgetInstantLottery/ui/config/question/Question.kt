/*
 * Reads a question's settings from the tile configuration at construction and answers which kind
 * of question is set. The two raw settings stay private and are exposed only through the three
 * checks. The selectable options come from the QuestionKt extension, which scans all config
 * values.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.question

import de.galsator.endiosone.foundation.model.tile.TileData

class Question(tileData: TileData) {

    private val question: String
    private val questionSelectOptionsEnabled: String
    val questionText: String
    val questionDescription: String
    val questionOptions: List<QuestionSelectOption>
    val questionButtonText: String

    init {
        question = tileData.configValue(QUESTION) ?: ""
        questionSelectOptionsEnabled = tileData.configValue(QUESTION_SELECT_OPTIONS_ENABLED) ?: ""
        questionText = tileData.configValue(QUESTION_TEXT) ?: ""
        questionDescription = tileData.configValue(QUESTION_DESCRIPTION) ?: ""
        // The full config value list is passed, so the options are every questionSelectOption key
        // that has a non-blank value.
        questionOptions = tileData.configValues.getQuestionOptions()
        questionButtonText = tileData.configValue(QUESTION_BUTTON_TEXT) ?: ""
    }

    /**
     * Any value other than exactly "no" counts as a question, including the empty string stored
     * when the lookup yields null.
     */
    fun hasQuestion(): Boolean = question != NO_QUESTION

    /**
     * The text and selection types exclude each other. A value that matches neither makes both
     * checks return false.
     */
    fun isTextType(): Boolean = questionSelectOptionsEnabled == QUESTION_TEXT_TYPE

    fun isSelectionType(): Boolean = questionSelectOptionsEnabled == QUESTION_SELECTION_TYPE

    companion object {
        private const val QUESTION = "question"
        private const val QUESTION_SELECT_OPTIONS_ENABLED = "questionSelectOptionsEnabled"
        private const val QUESTION_TEXT = "questionText"
        private const val QUESTION_DESCRIPTION = "questionDescription"
        private const val QUESTION_BUTTON_TEXT = "questionButtonText"
        private const val NO_QUESTION = "no"
        private const val QUESTION_SELECTION_TYPE = "selection"
        private const val QUESTION_TEXT_TYPE = "text"
    }
}
