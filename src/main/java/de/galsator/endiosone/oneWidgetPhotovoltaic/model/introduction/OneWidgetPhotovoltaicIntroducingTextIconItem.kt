/*
 * Introduction item pairing text with an icon resource id and a separate description string,
 * reporting TYPE_ICON_TEXT.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction

class OneWidgetPhotovoltaicIntroducingTextIconItem(
    override val text: String,
    val iconResId: Int,
    val description: String
) : OneWidgetPhotovoltaicIntroducingBaseItem(text) {
    override fun getItemType(): Int = TYPE_ICON_TEXT
}
