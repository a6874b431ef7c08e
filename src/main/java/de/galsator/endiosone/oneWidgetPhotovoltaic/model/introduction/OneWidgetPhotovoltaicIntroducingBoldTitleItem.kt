/*
 * Introduction item holding only text, identified by the TYPE_BOLD_TITLE code.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction

class OneWidgetPhotovoltaicIntroducingBoldTitleItem(
    override val text: String
) : OneWidgetPhotovoltaicIntroducingBaseItem(text) {
    override fun getItemType(): Int = TYPE_BOLD_TITLE
}
