/*
 * Holds help content for the mock content repository: a JSON string shaped like a content hub help
 * response, plus HelpModel sections built directly in Kotlin. ContentHubRepositoryMockImpl reads
 * only sampleResponse, parsing and mapping it on every call, so edits to the JSON change what
 * getHelp returns. mockHelpModel builds a HelpModel with no parsing step. Its sections set every
 * id explicitly to 0, whereas the JSON questions and answers carry no id keys at all.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.repository.mock

import de.galsator.endiosone.oneWidgetConsumption.domain.model.Answer
import de.galsator.endiosone.oneWidgetConsumption.domain.model.HelpModel

/**
 * Gson reads this into HelpResponse, so the key names (data, ConsumptionFAQses, select, questions,
 * icon, answer, media) must match that class's fields. Gson skips keys it does not know and leaves
 * missing fields unset, so a renamed key fails silently rather than with an error. The select
 * array holds two identical entries, both with id 2560599 and the same three questions, whose
 * media lists hold zero, two and one image. trimIndent strips the shared leading whitespace and
 * the blank first and last lines; the parser ignores that whitespace either way.
 */
internal val sampleResponse = """
        {
          "data": {
            "ConsumptionFAQses": {
              "select": [
                {
                  "id": 2560599,
                  "title": "Here you can ask for help",
                  "questions": [
                    {
                      "title": "whats abschlag?",
                      "icon": {
                        "url": "https://imagehub-test.example/company/1/media/Feuer_Flamme_Gas.png"
                      },
                      "answer": {
                        "title": "abschlag is your monthly payment.",
                        "subTitle": "you pay a certain amount every month for energy, gas or heat.",
                        "description": "the abschlag depends on your consumption: the more energy you consume, the higher is the abschlag.",
                        "media": []
                      }
                    },
                    {
                      "title": "how to find my ideal abschlag?",
                      "icon": {
                        "url": "https://imagehub-test.example/company/1/media/2476779.png"
                      },
                      "answer": {
                        "title": "the ideal abschlag",
                        "subTitle": "the ideal abschlag is different for every user. it depends on how much energy you consume.",
                        "description": "ideally you don't want to pay too much every month for energy that you don't use. you also don't want to pay too little though because then you will have to pay extra at the end of the year.",
                        "media": [
                          {
                            "contentType": "CONSUMPTION_ANSWER",
                            "mediaType": "IMAGE",
                            "url": "https://imagehub-test.example/company/1/media/118_hamburg.jpg"
                          },
                          {
                            "contentType": "CONSUMPTION_ANSWER",
                            "mediaType": "IMAGE",
                            "url": "https://imagehub-test.example/company/1/media/IMG_0217.jpg"
                          }
                        ]
                      }
                    },
                    {
                      "title": "how often should i report my meter reading?",
                      "icon": {
                        "url": "https://imagehub-test.example/company/1/media/ic_launcher_foreground.png"
                      },
                      "answer": {
                        "title": "report your meter reading",
                        "subTitle": "the more often you report your meter reading, the better we know your consumption.",
                        "description": "you have to report your meter reading at least once a year for our systems. you can report the meter reading more often though! if you like, you can report your meter reading every day. ",
                        "media": [
                          {
                            "contentType": "CONSUMPTION_ANSWER",
                            "mediaType": "IMAGE",
                            "url": "https://imagehub-test.example/company/1/media/Bild_24.07.19_um_15.31__1_.jpg"
                          }
                        ]
                      }
                    }
                  ]
                },
                {
                  "id": 2560599,
                  "title": "Here you can ask for help",
                  "questions": [
                    {
                      "title": "whats abschlag?",
                      "icon": {
                        "url": "https://imagehub-test.example/company/1/media/Feuer_Flamme_Gas.png"
                      },
                      "answer": {
                        "title": "abschlag is your monthly payment.",
                        "subTitle": "you pay a certain amount every month for energy, gas or heat.",
                        "description": "the abschlag depends on your consumption: the more energy you consume, the higher is the abschlag.",
                        "media": []
                      }
                    },
                    {
                      "title": "how to find my ideal abschlag?",
                      "icon": {
                        "url": "https://imagehub-test.example/company/1/media/2476779.png"
                      },
                      "answer": {
                        "title": "the ideal abschlag",
                        "subTitle": "the ideal abschlag is different for every user. it depends on how much energy you consume.",
                        "description": "ideally you don't want to pay too much every month for energy that you don't use. you also don't want to pay too little though because then you will have to pay extra at the end of the year.",
                        "media": [
                          {
                            "contentType": "CONSUMPTION_ANSWER",
                            "mediaType": "IMAGE",
                            "url": "https://imagehub-test.example/company/1/media/118_hamburg.jpg"
                          },
                          {
                            "contentType": "CONSUMPTION_ANSWER",
                            "mediaType": "IMAGE",
                            "url": "https://imagehub-test.example/company/1/media/IMG_0217.jpg"
                          }
                        ]
                      }
                    },
                    {
                      "title": "how often should i report my meter reading?",
                      "icon": {
                        "url": "https://imagehub-test.example/company/1/media/ic_launcher_foreground.png"
                      },
                      "answer": {
                        "title": "report your meter reading",
                        "subTitle": "the more often you report your meter reading, the better we know your consumption.",
                        "description": "you have to report your meter reading at least once a year for our systems. you can report the meter reading more often though! if you like, you can report your meter reading every day. ",
                        "media": [
                          {
                            "contentType": "CONSUMPTION_ANSWER",
                            "mediaType": "IMAGE",
                            "url": "https://imagehub-test.example/company/1/media/Bild_24.07.19_um_15.31__1_.jpg"
                          }
                        ]
                      }
                    }
                  ]
                }
              ]
            }
          }
        }
    """.trimIndent()

/**
 * Hand-built section with a single question whose answer has an empty media list. Its section,
 * question and answer ids are all 0. Answer is used by its imported name, while Section and
 * Question are reached through HelpModel.
 */
private val sectionA = HelpModel.Section(
    id = 0,
    title = "Section - A",
    questions = listOf(
        HelpModel.Question(
            id = 0,
            title = "Section - A : Question 1",
            iconUrl = "https://imagehub-test.example/company/1/media/Feuer_Flamme_Gas.png",
            answer = Answer(
                id = 0,
                title = "Answer to 1 (A)",
                subTitle = "subtitle value",
                description = "Some very important information A section question 1",
                media = emptyList()
            )
        )
    )
)

/**
 * Same shape as sectionA, with B in every title and description, and the same zero ids. Ids alone
 * therefore cannot tell the two sections apart; only their titles and texts differ.
 */
private val sectionB = HelpModel.Section(
    id = 0,
    title = "Section - B",
    questions = listOf(
        HelpModel.Question(
            id = 0,
            title = "Section - B : Question 1",
            iconUrl = "https://imagehub-test.example/company/1/media/Feuer_Flamme_Gas.png",
            answer = Answer(
                id = 0,
                title = "Answer to 1 (B)",
                subTitle = "subtitle value",
                description = "Some very important information for B section question 1",
                media = emptyList()
            )
        )
    )
)

/**
 * The list passes sectionB before sectionA, so anything that reads the sections in list order
 * meets B first.
 */
private val mockHelpModel = HelpModel(
    listOf(sectionB, sectionA)
)
