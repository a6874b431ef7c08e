/*
 * Help content made of sections of questions, where each question carries exactly one Answer and
 * an icon URL.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.domain.model

import de.galsator.endiosone.foundation.network.result.Emptyable

data class HelpModel(
        val sections: List<Section> = emptyList()
): Emptyable {

    data class Section(
            val id: Long,
            val title: String,
            val questions: List<Question> = emptyList()
    )

    data class Question(
            val id: Long,
            val title: String,
            val iconUrl: String,
            val answer: Answer
    )

    /**
     * Only the section list is checked, so a section with zero questions still makes this return
     * false.
     */
    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }
}
