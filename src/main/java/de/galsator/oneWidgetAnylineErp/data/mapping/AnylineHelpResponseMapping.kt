/*
 * Converts a content-hub help response into domain models. The mapping runs response, then
 * sections, then questions, then answers. Sections and questions come out alphabetically by title,
 * while answers copy their fields unchanged.
 */
package de.galsator.oneWidgetAnylineErp.data.mapping

import de.galsator.one.contenthublibrary.help.HelpAnswer
import de.galsator.one.contenthublibrary.help.HelpQuestion
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.one.contenthublibrary.help.HelpSection
import de.galsator.oneWidgetAnylineErp.domain.models.HelpAnswerModel
import de.galsator.oneWidgetAnylineErp.domain.models.HelpQuestionModel
import de.galsator.oneWidgetAnylineErp.domain.models.HelpSectionModel

/**
 * Sorting happens after mapping, so it uses the model titles; for example, sections "Zähler" and
 * "Abrechnung" come out as "Abrechnung", "Zähler".
 */
fun HelpResponse.mapToModel(): List<HelpSectionModel> =
    this.data.container.sections.map {
        it.mapToModel()
    }.sortedBy { it.title }

fun HelpSection.mapToModel(): HelpSectionModel =
    HelpSectionModel(
        title = this.title,
        questions = this.questions.map {
            // Questions are sorted within each section on their own, so the order never mixes
            // questions across sections.
            it.mapToModel()
        }.sortedBy { it.title }
    )

/**
 * A missing icon or icon URL becomes an empty iconUrl, so the model never carries null here.
 */
fun HelpQuestion.mapToModel(): HelpQuestionModel =
    HelpQuestionModel(
        title = this.title,
        iconUrl = this.icon?.url.orEmpty(),
        answer = this.answer.mapToModel()
    )

fun HelpAnswer.mapToModel(): HelpAnswerModel =
    HelpAnswerModel(
        title = this.title,
        subTitle = this.subTitle,
        description = this.description,
        media = this.media
    )
