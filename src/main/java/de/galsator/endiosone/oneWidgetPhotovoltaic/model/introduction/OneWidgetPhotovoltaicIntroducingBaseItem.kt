/*
 * Base type for introduction list items, each carrying text and reporting one of the seven integer
 * type codes below.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction

abstract class OneWidgetPhotovoltaicIntroducingBaseItem(
    open val text: String
) {
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_LIST_TITLE = 2
        const val TYPE_LIST_ITEM = 3
        const val TYPE_EXPANDABLE_ITEM = 4
        const val TYPE_BOLD_TITLE = 5
        const val TYPE_ICON_TEXT = 6
        const val TYPE_CLICKABLE_TEXT = 7
    }

    /**
     * Each subclass returns one fixed companion constant, so the codes must stay distinct for
     * callers that branch on them.
     */
    abstract fun getItemType(): Int
}
