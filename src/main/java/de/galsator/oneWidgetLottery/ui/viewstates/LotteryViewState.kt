package de.galsator.oneWidgetLottery.ui.viewstates

/**
 * What the user entered so far: the answer to the question and the personal data.
 */
data class LotteryViewState(
    val questionState: QuestionState = QuestionState(),
    val personalDataState: PersonalDataState = PersonalDataState()
)
