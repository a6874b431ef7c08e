/*
 * Domain model for help content: sections, each holding questions that carry an icon URL and an
 * answer, and usable wherever an Emptyable result is expected.
 */
package de.galsator.endiosone.oneWidgetConsumption.domain.model

import de.galsator.endiosone.foundation.network.result.Emptyable

data class HelpModel(val sections: List<Section> = emptyList()) : Emptyable {

    /**
     * Only the section list is checked, so one section with zero questions still counts as
     * non-empty.
     */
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
