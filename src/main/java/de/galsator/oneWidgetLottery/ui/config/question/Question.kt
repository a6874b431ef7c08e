/*
 * Reads a tile's question settings once, at construction, into strings that default to empty when
 * a config value is missing, together with the sorted select options. The type checks compare the
 * raw setting with fixed words, so a missing setting gives neither the text type nor the selection
 * type.
 */
package de.galsator.oneWidgetLottery.ui.config.question

import de.galsator.endiosone.foundation.model.tile.TileData

class Question(tileData: TileData) {
  private val question: String = tileData.configValue(QUESTION)?: ""
  private val questionSelectOptionsEnabled: String = tileData.configValue(QUESTION_SELECT_OPTIONS_ENABLED)?: ""
  val questionText: String = tileData.configValue(QUESTION_TEXT)?: ""
  val questionDescription: String = tileData.configValue(QUESTION_DESCRIPTION)?: ""
  val questionOptions: List<QuestionSelectOption> = tileData.configValues.getQuestionOptions()
  val questionButtonText: String = tileData.configValue(QUESTION_BUTTON_TEXT)?: ""

  /**
   * A missing question setting reads as empty, which is not "no", so this returns true.
   */
  fun hasQuestion(): Boolean {
    return question != NO_QUESTION
  }

  fun isTextType(): Boolean {
    return questionSelectOptionsEnabled == QUESTION_TEXT_TYPE
  }

  fun isSelectionType(): Boolean {
    return questionSelectOptionsEnabled == QUESTION_SELECTION_TYPE
  }

  companion object {
    private const val NO_QUESTION = "no"
    private const val QUESTION = "question"
    private const val QUESTION_BUTTON_TEXT = "questionButtonText"
    private const val QUESTION_DESCRIPTION = "questionDescription"
    private const val QUESTION_SELECTION_TYPE = "selection"
    private const val QUESTION_SELECT_OPTIONS_ENABLED = "questionSelectOptionsEnabled"
    private const val QUESTION_TEXT = "questionText"
    private const val QUESTION_TEXT_TYPE = "text"
  }

}
