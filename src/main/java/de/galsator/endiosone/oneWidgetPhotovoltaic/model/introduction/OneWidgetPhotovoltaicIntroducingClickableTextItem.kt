/*
 * Introduction text item reporting TYPE_CLICKABLE_TEXT; it carries an onClick callback taking a
 * String supplied by whoever invokes it.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction

class OneWidgetPhotovoltaicIntroducingClickableTextItem(
    override val text: String,
    val onClick: (String) -> Unit
) : OneWidgetPhotovoltaicIntroducingBaseItem(text) {
    override fun getItemType(): Int = TYPE_CLICKABLE_TEXT
}
