/*
 * Holds the lottery question's answer, null by default.
 */
package de.galsator.oneWidgetLottery.ui.viewstates

data class QuestionState(
    val answer: String? = null
)
