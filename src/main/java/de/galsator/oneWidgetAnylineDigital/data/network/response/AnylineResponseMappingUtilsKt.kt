/*
 * Turns a help response into domain help sections, one mapToModel per level: sections, then
 * questions, then answers. Sections are reordered by title, and so are the questions inside each
 * section. Answer fields and media pass through as given, and a question without an icon gets an
 * empty iconUrl instead of null.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.response

import de.galsator.one.contenthublibrary.help.HelpAnswer
import de.galsator.one.contenthublibrary.help.HelpQuestion
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.one.contenthublibrary.help.HelpSection
import de.galsator.oneWidgetAnylineDigital.domain.models.HelpAnswerModel
import de.galsator.oneWidgetAnylineDigital.domain.models.HelpQuestionModel
import de.galsator.oneWidgetAnylineDigital.domain.models.HelpSectionModel

fun HelpResponse.mapToModel(): List<HelpSectionModel> {
    // sortedBy compares titles as plain strings, so "B" sorts before "a", and equal titles keep
    // their incoming order.
    return this.data.container.sections.map { it.mapToModel() }.sortedBy { it.title }
}
fun HelpSection.mapToModel(): HelpSectionModel {
    return HelpSectionModel(
        title = this.title,
        questions = this.questions.map { it.mapToModel() }.sortedBy { it.title }
    )
}
fun HelpQuestion.mapToModel(): HelpQuestionModel {
    return HelpQuestionModel(
        title = this.title,
        iconUrl = this.icon?.url ?: "",
        answer = answer.mapToModel()
    )
}
fun HelpAnswer.mapToModel(): HelpAnswerModel {
    return HelpAnswerModel(
        title = this.title,
        subTitle = this.subTitle,
        description = this.description,
        media = this.media
    )
}
