/*
 * Help content forms a tree of sections, each holding questions that carry an Answer; the model is
 * empty only when it has no sections.
 */
package de.galsator.endiosone.oneWidgetInvoices.domain.model

import de.galsator.endiosone.foundation.network.result.Emptyable

data class HelpModel(
	val sections: List<Section> = emptyList()
) : Emptyable {
	override fun isEmpty(): Boolean = sections.isEmpty()

	data class Section(
		val id: Long,
		val title: String,
		val questions: List<Question> = emptyList()
	)

	data class Question(
		val id: Long,
		val title: String,
		val iconUrl: String,
		val answer: Answer,
	)
}
