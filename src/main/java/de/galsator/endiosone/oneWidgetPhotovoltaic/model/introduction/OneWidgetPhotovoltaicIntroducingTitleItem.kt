/*
 * Introduction item holding only text, identified by the TYPE_TITLE code.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction

class OneWidgetPhotovoltaicIntroducingTitleItem(
    override val text: String
) : OneWidgetPhotovoltaicIntroducingBaseItem(text) {
    override fun getItemType(): Int = TYPE_TITLE
}
