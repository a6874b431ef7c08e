/*
 * Describes help content as sections of questions, each with an icon URL and an answer. isEmpty
 * checks only the section list, so a section with no questions still counts as content.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

import de.galsator.endiosone.foundation.network.result.Emptyable

data class HelpModel(
    val sections: List<Section> = emptyList(),
) : Emptyable {

    override fun isEmpty(): Boolean = sections.isEmpty()

    data class Section(
        val id: Long,
        val title: String,
        val questions: List<Question> = emptyList(),
    )

    data class Question(
        val id: Long,
        val title: String,
        val iconUrl: String,
        val answer: Answer,
    )
}
