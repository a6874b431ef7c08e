package de.galsator.endiosone.foundation.storage.tile.utils

/**
 * The cells a tile covers on the grid: columns [left, right) and rows [top, bottom).
 */
data class WidgetBounds(
  val left: Int,
  val top: Int,
  val right: Int,
  val bottom: Int,
) {
  /** True if [other] lies wholly inside these bounds (edges may touch). */
  fun contains(other: WidgetBounds): Boolean =
    left <= other.left && top <= other.top && right >= other.right && bottom >= other.bottom

  /** True if the two share at least one cell; bounds that only touch do not intersect. */
  fun intersect(other: WidgetBounds): Boolean =
    left < other.right && other.left < right && top < other.bottom && other.top < bottom
}
