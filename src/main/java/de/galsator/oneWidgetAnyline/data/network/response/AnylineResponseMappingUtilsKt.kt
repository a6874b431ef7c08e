/*
 * Converts a content-hub help response into domain models by walking from sections to questions to
 * answers. Each level maps its children with the next level's mapToModel. Sections and questions
 * are then sorted by title in case-sensitive String order.
 */
@file:JvmName("AnylineResponseMappingUtilsKt")

package de.galsator.oneWidgetAnyline.data.network.response

import de.galsator.one.contenthublibrary.help.HelpAnswer
import de.galsator.one.contenthublibrary.help.HelpQuestion
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.one.contenthublibrary.help.HelpSection
import de.galsator.oneWidgetAnyline.domain.models.HelpAnswerModel
import de.galsator.oneWidgetAnyline.domain.models.HelpQuestionModel
import de.galsator.oneWidgetAnyline.domain.models.HelpSectionModel

fun HelpResponse.mapToModel(): List<HelpSectionModel> {
    return data.container.sections
        .map {
            it.mapToModel()
        }
        .sortedBy {
            it.title
        }
}

fun HelpSection.mapToModel(): HelpSectionModel {
    return HelpSectionModel(
        title = title,
        questions = questions
            .map {
                it.mapToModel()
            }
            .sortedBy {
                it.title
            }
    )
}

fun HelpQuestion.mapToModel(): HelpQuestionModel {
    // A missing icon or URL becomes an empty string, so iconUrl is never null.
    return HelpQuestionModel(
        title = title,
        iconUrl = icon?.url.orEmpty(),
        answer = answer.mapToModel()
    )
}

fun HelpAnswer.mapToModel(): HelpAnswerModel {
    return HelpAnswerModel(
        title = title,
        subTitle = subTitle,
        description = description,
        media = media
    )
}
