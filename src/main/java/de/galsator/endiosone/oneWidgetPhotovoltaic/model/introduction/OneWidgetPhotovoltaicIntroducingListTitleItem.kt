/*
 * Introduction item holding only text, identified by the TYPE_LIST_TITLE code.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction

class OneWidgetPhotovoltaicIntroducingListTitleItem(
    override val text: String
) : OneWidgetPhotovoltaicIntroducingBaseItem(text) {
    override fun getItemType(): Int = TYPE_LIST_TITLE
}
