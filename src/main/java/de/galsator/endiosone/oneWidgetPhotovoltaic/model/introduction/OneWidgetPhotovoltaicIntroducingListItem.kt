/*
 * Introduction item holding only text, identified by the TYPE_LIST_ITEM code.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction

class OneWidgetPhotovoltaicIntroducingListItem(
        override val text: String
) : OneWidgetPhotovoltaicIntroducingBaseItem(text) {
    override fun getItemType(): Int = TYPE_LIST_ITEM
}
