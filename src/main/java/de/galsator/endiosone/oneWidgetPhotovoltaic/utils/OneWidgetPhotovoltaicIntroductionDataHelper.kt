/*
 * Builds the fixed content of the photovoltaic introduction screens on demand, as lists of item
 * models made from string and drawable resources. Each public method takes a Context, resolves
 * every string through getString at call time and returns a new list, so nothing is cached and no
 * state is shared between calls. The question-and-answer tree is built top-down:
 * getIntroductionExpandableItems creates five top-level questions, and for the fifth it hands the
 * deepest entries to three private section builders. No call order is needed; only argument order
 * matters, because it fixes each item's position in the returned list.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.utils

import android.content.Context

import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingBaseItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingBoldTitleItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingClickableTextItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingExpandableItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingListItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingListTitleItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingTextIconItem
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction.OneWidgetPhotovoltaicIntroducingTitleItem

/**
 * A stateless Kotlin object, so one instance serves every caller. No field holds the Context or
 * the built items, so a context passed in is referenced only for the length of the call.
 */
object OneWidgetPhotovoltaicIntroductionDataHelper {
    /**
     * Returns nine items in a fixed order. The first is one headline title, followed by two groups
     * that each have a list title and three list items (we_1 to we_3, then you_1 to you_3). It
     * returns an ArrayList, so the caller gets its own mutable list and may extend or reorder it
     * without affecting the result of any other call.
     */
    fun getIntroductionItems(context: Context): ArrayList<OneWidgetPhotovoltaicIntroducingBaseItem> {
        // Each getString call resolves against the given context's current configuration, so the
        // texts follow the locale in effect at the moment of the call. After a locale change,
        // these items need a fresh call to pick up the new texts.
        return arrayListOf(
            OneWidgetPhotovoltaicIntroducingTitleItem(
                context.getString(R.string.one_widget_photovoltaic_overview_headline)
            ),
            OneWidgetPhotovoltaicIntroducingListTitleItem(
                context.getString(R.string.one_widget_photovoltaic_overview_we_title)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_we_1)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_we_2)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_we_3)
            ),
            OneWidgetPhotovoltaicIntroducingListTitleItem(
                context.getString(R.string.one_widget_photovoltaic_overview_you_title)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_you_1)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_you_2)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_you_3)
            )
        )
    }

    /**
     * Returns ten items: the transition title and then its description, both wrapped in the same
     * title item type, followed by one list title and seven service list items. Unlike
     * getIntroductionItems and getTextIconItems, it returns a read-only List from listOf, so a
     * caller that wants to add items must copy it first.
     */
    fun getAdditionalItems(context: Context): List<OneWidgetPhotovoltaicIntroducingBaseItem> {
        // The services list items are numbered 1 to 7 in their resource names and appear in that
        // order. Inserting one in the middle shifts the position of every item after it.
        return listOf(
            OneWidgetPhotovoltaicIntroducingTitleItem(
                context.getString(R.string.one_widget_photovoltaic_overview_transition_title)
            ),
            OneWidgetPhotovoltaicIntroducingTitleItem(
                context.getString(R.string.one_widget_photovoltaic_overview_transition_description)
            ),
            OneWidgetPhotovoltaicIntroducingListTitleItem(
                context.getString(R.string.one_widget_photovoltaic_overview_services_title)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_services_1)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_services_2)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_services_3)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_services_4)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_services_5)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_services_6)
            ),
            OneWidgetPhotovoltaicIntroducingListItem(
                context.getString(R.string.one_widget_photovoltaic_overview_services_7)
            )
        )
    }

    /**
     * Builds the question-and-answer tree with five top-level entries, A to E. Entries A to D each
     * hold exactly one answer child at level 1. Entry E holds three level-1 sub-questions whose
     * level-2 children come from the section builders. The level number matches the depth below
     * the top entry, so a new nesting step follows the pattern when it takes the next level.
     */
    fun getIntroductionExpandableItems(context: Context): List<OneWidgetPhotovoltaicIntroducingExpandableItem> {
        // The add calls below fill this list in question order, so index 0 is question A and index
        // 4 is question E.
        val expandableItems = mutableListOf<OneWidgetPhotovoltaicIntroducingExpandableItem>()

        // Top-level questions pass no level, so the constructor's default applies; only nested
        // entries set level explicitly.
        expandableItems.add(
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_A)
            ).apply {
                // innerItems is assigned inside apply after construction, which requires it to be
                // a settable property. The answer is a single-element list at level 1.
                innerItems = listOf(
                    OneWidgetPhotovoltaicIntroducingExpandableItem(
                        text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_A),
                        level = 1
                    )
                )
            }
        )

        // Same shape as question A, but the text is passed by position here. This relies on text
        // being the constructor's first parameter.
        expandableItems.add(
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_B)
            ).apply {
                innerItems = listOf(
                    OneWidgetPhotovoltaicIntroducingExpandableItem(
                        text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_B),
                        level = 1
                    )
                )
            }
        )

        // Question C also passes its text by position, and its answer does the same, naming only
        // level.
        expandableItems.add(
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_C)
            ).apply {
                // The positional text followed by a named level compiles only while text stays the
                // first constructor parameter. Reordering that parameter would break both this
                // call and the ones for B and D.
                innerItems = listOf(
                    OneWidgetPhotovoltaicIntroducingExpandableItem(
                        context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_C),
                        level = 1
                    )
                )
            }
        )

        // Question D is the last single-answer entry, built the same way as C.
        expandableItems.add(
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_D)
            ).apply {
                innerItems = listOf(
                    OneWidgetPhotovoltaicIntroducingExpandableItem(
                        context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_D),
                        level = 1
                    )
                )
            }
        )

        // Adds a new group under question E
        expandableItems.add(
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E)
            ).apply {
                // Unlike A to D, question E gets three sub-questions instead of one answer: E_A,
                // E_B and E_C, each at level 1. Each sub-question in turn receives its own group
                // of level-2 questions.
                innerItems = listOf(
                    OneWidgetPhotovoltaicIntroducingExpandableItem(
                        text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_A),
                        level = 1
                    ).apply {
                        // Section A supplies four level-2 entries. The whole subtree under E
                        // therefore holds 3 level-1 and 4 + 6 + 8 = 18 level-2 questions.
                        innerItems = getIntroductionExpandableItemsSectionA(context)
                    },
                    OneWidgetPhotovoltaicIntroducingExpandableItem(
                        text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_B),
                        level = 1
                    ).apply {
                        // Section B supplies six level-2 entries under E_B.
                        innerItems = getIntroductionExpandableItemsSectionB(context)
                    },
                    OneWidgetPhotovoltaicIntroducingExpandableItem(
                        text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C),
                        level = 1
                    ).apply {
                        // Section C supplies eight level-2 entries under E_C, the largest group.
                        innerItems = getIntroductionExpandableItemsSectionC(context)
                    }
                )
            }
        )

        // Declared as List, so callers see it as read-only even though the object built here is a
        // mutable list.
        return expandableItems
    }

    /**
     * Builds the four level-2 questions under E_A, numbered 1 to 4. Each question carries the
     * answer string with the same suffix, so question E_A_n is paired with answer E_A_n.
     */
    private fun getIntroductionExpandableItemsSectionA(context: Context): List<OneWidgetPhotovoltaicIntroducingExpandableItem> {
        // mutableListOf returns a new list on each call, so the three level-1 entries under E
        // never share child lists.
        return mutableListOf(
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_A_1),
                level = 2
            ).apply {
                // At this depth the answer goes to setInnerItem as a plain string. The level-1
                // answers above are instead built as explicit child items and assigned to
                // innerItems.
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_A_1))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_A_2),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_A_2))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_A_3),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_A_3))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_A_4),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_A_4))
            }
        )
    }

    /**
     * Builds the six level-2 questions under E_B in the same question-then-answer pattern. Adding
     * a seventh pair means adding both string resources with matching suffixes.
     */
    private fun getIntroductionExpandableItemsSectionB(context: Context): List<OneWidgetPhotovoltaicIntroducingExpandableItem> {
        return mutableListOf(
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_B_1),
                level = 2
            ).apply {
                // Each answer is resolved from the same context as its question, so both follow
                // the same locale.
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_B_1))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_B_2),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_B_2))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_B_3),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_B_3))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_B_4),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_B_4))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_B_5),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_B_5))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_B_6),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_B_6))
            }
        )
    }

    /**
     * Builds the eight level-2 questions under E_C, from E_C_1 to E_C_8, each paired with its
     * answer by the same suffix.
     */
    private fun getIntroductionExpandableItemsSectionC(context: Context): List<OneWidgetPhotovoltaicIntroducingExpandableItem> {
        return mutableListOf(
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C_1),
                level = 2
            ).apply {
                // The pattern matches sections A and B: the level-2 question text first, then its
                // answer handed to setInnerItem inside apply.
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_C_1))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C_2),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_C_2))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C_3),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_C_3))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C_4),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_C_4))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C_5),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_C_5))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C_6),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_C_6))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C_7),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_C_7))
            },
            OneWidgetPhotovoltaicIntroducingExpandableItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_expandable_question_E_C_8),
                level = 2
            ).apply {
                setInnerItem(context.getString(R.string.one_widget_photovoltaic_introduction_expandable_answer_E_C_8))
            }
        )
    }

    /**
     * Returns six items: a bold headline, then four text-icon entries that each pair a headline, a
     * drawable and a description, and finally a clickable text that carries callHandler. The
     * handler is not invoked here; it is passed unchanged to the clickable item, and the String it
     * later receives is decided where that item uses it.
     */
    fun getTextIconItems(
        context: Context,
        callHandler: (String) -> Unit
    ): ArrayList<OneWidgetPhotovoltaicIntroducingBaseItem> {
        // The icon items use resources numbered 1 to 4, and each one's drawable id is chosen here.
        // When reordering, the numbered headline, its description and its drawable must move
        // together.
        return arrayListOf(
            OneWidgetPhotovoltaicIntroducingBoldTitleItem(
                context.getString(R.string.one_widget_photovoltaic_introduction_icon_headline)
            ),
            OneWidgetPhotovoltaicIntroducingTextIconItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_icon_1_headline),
                iconResId = R.drawable.one_widget_photovoltaic_globe,
                description = context.getString(R.string.one_widget_photovoltaic_introduction_icon_1_description)
            ),
            OneWidgetPhotovoltaicIntroducingTextIconItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_icon_2_headline),
                iconResId = R.drawable.one_widget_photovoltaic_wrench,
                description = context.getString(R.string.one_widget_photovoltaic_introduction_icon_2_description)
            ),
            OneWidgetPhotovoltaicIntroducingTextIconItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_icon_3_headline),
                iconResId = R.drawable.one_widget_photovoltaic_offer,
                description = context.getString(R.string.one_widget_photovoltaic_introduction_icon_3_description)
            ),
            OneWidgetPhotovoltaicIntroducingTextIconItem(
                text = context.getString(R.string.one_widget_photovoltaic_introduction_icon_4_headline),
                iconResId = R.drawable.one_widget_photovoltaic_contract,
                description = context.getString(R.string.one_widget_photovoltaic_introduction_icon_4_description)
            ),
            OneWidgetPhotovoltaicIntroducingClickableTextItem(
                context.getString(R.string.one_widget_photovoltaic_introduction_clickable_number),
                callHandler
            )
        )
    }

}
