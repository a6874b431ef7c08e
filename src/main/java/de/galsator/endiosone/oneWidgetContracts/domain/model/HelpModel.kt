/*
 * Help content grouped into sections, each holding questions that carry an `Answer`.
 */
package de.galsator.endiosone.oneWidgetContracts.domain.model

import de.galsator.endiosone.foundation.network.result.Emptyable

data class HelpModel(
    val sections: List<Section> = listOf()
) : Emptyable {
    data class Section(
        val id: Long,
        val title: String,
        val questions: List<Question> = listOf()
    )

    data class Question(
        val id: Long,
        val title: String,
        val iconUrl: String,
        val answer: Answer
    )

    /**
     * Only the section count is checked, so sections without any questions still make the model
     * non-empty.
     */
    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }
}
