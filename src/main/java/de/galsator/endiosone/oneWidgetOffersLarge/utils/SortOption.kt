/*
 * Pairs each sort choice with a list position and a German display label; the lookups map a
 * picker's index or label back to an option.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.utils

enum class SortOption(val position: Int, val description: String) {
    SORT_OPTION_NEWEST(0, "Neueste zuerst"),
    SORT_OPTION_POPULAR(1, "Nach Beliebtheit");

    companion object {

        /**
         * Labels come in declaration order, so index 0 is "Neueste zuerst" and index 1 is "Nach
         * Beliebtheit", matching each option's position.
         */
        fun getDescriptions(): List<String> = mutableListOf<String>().apply {
            SortOption.values().forEach { add(it.description) }
        }

        /**
         * Any position without an entry, such as 2, returns null.
         */
        fun getSortOptionByPosition(position: Int): SortOption? {
            return values().find { it.position == position }
        }

        fun getSortOptionByDescription(description: String): SortOption? {
            return values().find { it.description == description }
        }
    }
}
