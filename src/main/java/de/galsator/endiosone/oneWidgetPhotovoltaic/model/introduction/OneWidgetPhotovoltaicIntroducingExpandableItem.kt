/*
 * A tree node of introduction text whose children sit one level deeper; position and expansion
 * state are mutable.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.introduction

class OneWidgetPhotovoltaicIntroducingExpandableItem(
        override val text: String,
        var innerItems: List<OneWidgetPhotovoltaicIntroducingExpandableItem> = emptyList(),
        val level: Int = 0,
        var position: Int = 0,
        var isExpanded: Boolean = false
) : OneWidgetPhotovoltaicIntroducingBaseItem(text)
{
    fun hasChildren(): Boolean {
        return innerItems.isNotEmpty()
    }

    /**
     * Replaces any existing children with exactly one child at level + 1, so a level-0 node gets a
     * single level-1 child.
     */
    fun setInnerItem(itemText: String) {
        innerItems = listOf(OneWidgetPhotovoltaicIntroducingExpandableItem(itemText, level = level + 1))
    }

    override fun getItemType(): Int = TYPE_EXPANDABLE_ITEM
}
