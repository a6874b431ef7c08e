package de.galsator.endiosone.foundation.storage.tile.utils

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.model.tile.placeholderTileData
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Grid width in columns; full-row placeholders span all 12 and row-end fills stop here.
 */
private const val MAX_COLUMNS_PER_ROW = 12

/**
 * Fills holes in the (grid-based) widget layout by inserting placeholder widgets.
 *
 * The (non-placeholder) widget data needs to be sorted from left to right and top to bottom.
 */
class TileHoleFiller(
  private var placeHolderWidgetId: Long,
) : KoinComponent {
  private val tag = TileHoleFiller::class.java.simpleName

  private val logger: OneLogger by inject()

  /**
   * Fills holes in the list of [TileData] with placeholder widgets.
   *
   * This function places placeholder widgets in positions where there is free space (holes),
   * based on the existing [TileData] within the specified [pageIndex]. The function performs the following steps:
   *
   * 1. **Phase 1: Identify and Create New Widgets**
   * - Iterates through the provided [widgetData] list.
   * - Detects new rows and accounts for gaps between widgets.
   * - Adds placeholder widgets where necessary to fill those holes.
   *
   * 2. **Phase 2: Fill Last Widget Gaps**
   * - Calculates remaining holes from the last widget to the right and bottom of the page.
   * - Adds placeholder widgets to fill any remaining empty space in the grid.
   *
   * 3. **Phase 3: Remove Placeholder Widgets or Adjust Sizes**
   * - Checks for overlapping placeholder widgets and adjusts their sizes or removes them entirely.
   *
   * @param pageIndex The index of the page where the widgets are located.
   * @param widgetData List of [TileData] representing the widgets on the specified page.
   * @return A list of [TileData] with holes filled by placeholders.
   * Placeholder widgets are inserted at the appropriate positions, sizes, and row positions.
   */
  fun fillHolesInList(
    pageIndex: Int = 0,
    widgetData: List<TileData>,
  ): List<TileData> {
    val filledWidgetDataList = mutableListOf<TileData>()
    // The id counter lives on the instance, so it keeps rising across calls; it also advances once
    // per accepted placeholder in getPlaceholder.
    placeHolderWidgetId++

    var maxRowValue = 0
    // Tracks the lowest bottom edge (row + height) and the right edge of the first widget reaching
    // it; ties keep the earlier widget. A widget at row 2 with height 2 gives maxRowValue 4.
    var maxRowEndColumn = 0
    widgetData.forEachIndexed { index, widget ->
      if (widget.position.row + widget.size.row > maxRowValue) {
        maxRowValue = widget.position.row + widget.size.row
        maxRowEndColumn = widget.position.col + widget.size.col
      }

      val previousWidgetList =
        if (index > 0) {
          // Holds only earlier input widgets, not placeholders added so far, so new placeholders
          // may overlap each other until removePlaceholdersOrUpdateSizes runs.
          widgetData.subList(0, index)
        } else {
          // The first widget has no predecessor, so TileData.DEFAULT on the same page stands in
          // for the gap checks.
          listOf(TileData.DEFAULT.copy(pageIndex = pageIndex))
        }
      // Determine previous row based on the last widget in the previous widget list
      val previousWidget = previousWidgetList.last()
      val previousWidgetColEnd = previousWidget.position.col + previousWidget.size.col
      val previousWidgetRowEnd = previousWidget.position.row + previousWidget.size.row

      // Insert placeholder for remaining columns of row that should be filled before new row starts
      if (isNewRow(widget, previousWidget) && previousWidgetColEnd != MAX_COLUMNS_PER_ROW) {
        // Closes the previous row on the right, for example previous at col 0 with width 8 gives a
        // placeholder at col 8 with width 4 and the previous widget's height.
        val placeholder =
          getPlaceholder(
            pageIndex,
            TileData.Position(previousWidget.position.row, previousWidgetColEnd),
            TileData.Size(previousWidget.size.row, MAX_COLUMNS_PER_ROW - previousWidgetColEnd),
            previousWidgetList,
          )
        if (placeholder != null) {
          filledWidgetDataList.add(placeholder)
        }
      }

      // Insert row-spanning placeholders in cases where a widget starts below the last row
      if (widget.position.row > previousWidgetRowEnd) {
        // Previous widget ending at row 3 and this one starting at row 5 gives a full-width
        // placeholder two rows high.
        val missingRows = widget.position.row - previousWidgetRowEnd
        val placeholder =
          getPlaceholder(
            pageIndex,
            TileData.Position(previousWidgetRowEnd, 0),
            TileData.Size(missingRows, MAX_COLUMNS_PER_ROW),
            previousWidgetList,
          )
        if (placeholder != null) {
          filledWidgetDataList.add(placeholder)
        }
      }

      // Insert placeholder for column gaps at the start of a new row if needed
      if (isNewRow(widget, previousWidget) || (index == 0 && widget.position.col > 0)) {
        // A widget at col 0 yields zero width here, and getPlaceholder then returns null.
        val placeholder =
          getPlaceholder(
            pageIndex,
            TileData.Position(widget.position.row, 0),
            TileData.Size(widget.size.row, widget.position.col),
            previousWidgetList,
          )
        if (placeholder != null) {
          filledWidgetDataList.add(placeholder)
        }
      }

      // Insert placeholder for any horizontal gaps between widgets in the same row
      val missingCols = widget.position.col - previousWidgetColEnd
      // Rows are compared by start row only; the gap placeholder takes the current widget's
      // height.
      if (widget.position.row == previousWidget.position.row && missingCols > 0) {
        val placeholder =
          getPlaceholder(
            pageIndex,
            TileData.Position(widget.position.row, previousWidgetColEnd),
            TileData.Size(widget.size.row, missingCols),
            previousWidgetList,
          )
        if (placeholder != null) {
          filledWidgetDataList.add(placeholder)
        }
      }

      // Each input widget follows the placeholders in front of it, keeping the output in reading
      // order.
      filledWidgetDataList.add(widget)
    }

    // Must run before overlap cleanup so the trailing placeholders are also shrunk or dropped.
    fillLastWidgetGaps(pageIndex, widgetData, filledWidgetDataList, maxRowValue, maxRowEndColumn)
    removePlaceholdersOrUpdateSizes(filledWidgetDataList)

    return filledWidgetDataList
  }

  /**
   * Fills any remaining gaps after the last widget on the specified page.
   * This includes adding placeholders to empty spaces below the last row and after the last column
   * in the final row.
   */
  private fun fillLastWidgetGaps(
    pageIndex: Int,
    widgetData: List<TileData>,
    filledWidgetDataList: MutableList<TileData>,
    maxRowValue: Int,
    endColumnOfMaxRow: Int,
  ) {
    // The last entry is always the last input widget; the list is empty only for empty input,
    // which returns an empty list.
    val lastWidget = filledWidgetDataList.lastOrNull()
    if (lastWidget != null) {
      val lastWidgetColEnd = lastWidget.position.col + lastWidget.size.col
      val lastWidgetRowEnd = lastWidget.position.row + lastWidget.size.row

      // Add placeholder to fill remaining space below the last row if necessary
      if (lastWidget.position.row < maxRowValue) {
        // Last widget at row 2, height 1, col 4 with maxRowValue 4 and end column 8 gives a
        // placeholder at row 3, col 8, one row high and 4 wide. Zero height makes getPlaceholder
        // return null.
        val placeholder =
          getPlaceholder(
            pageIndex,
            TileData.Position(lastWidgetRowEnd, endColumnOfMaxRow),
            TileData.Size(maxRowValue - lastWidgetRowEnd, MAX_COLUMNS_PER_ROW - endColumnOfMaxRow),
            widgetData,
          )
        if (placeholder != null) {
          filledWidgetDataList.add(placeholder)
        }
      }

      // Fill remaining horizontal space after the last widget if necessary
      if (lastWidgetColEnd < MAX_COLUMNS_PER_ROW) {
        val placeholder =
          getPlaceholder(
            pageIndex,
            TileData.Position(lastWidget.position.row, lastWidgetColEnd),
            TileData.Size(lastWidget.size.row, MAX_COLUMNS_PER_ROW - lastWidgetColEnd),
            widgetData,
          )
        if (placeholder != null) {
          filledWidgetDataList.add(placeholder)
        }
      }
    }
  }

  /**
   * Shrinks placeholders that overlap later entries and drops later placeholders they fully
   * contain.
   */
  private fun removePlaceholdersOrUpdateSizes(filledWidgetDataList: MutableList<TileData>) {
    val iterator = filledWidgetDataList.listIterator()
    val placeHoldersToBeRemoved = mutableListOf<TileData>()

    while (iterator.hasNext()) {
      val widget = iterator.next()
      if (widget.isPlaceHolder()) {
        val widgetBounds = getWidgetBounds(widget)

        // Check all _next_ widgets for potential overlaps or contains
        val nextWidgetIterator = filledWidgetDataList.listIterator(filledWidgetDataList.indexOf(widget) + 1)
        while (nextWidgetIterator.hasNext()) {
          val nextWidget = nextWidgetIterator.next()
          val nextWidgetBounds = getWidgetBounds(nextWidget)

          if (widgetBounds.contains(nextWidgetBounds)) {
            if (nextWidget.isPlaceHolder()) {
              // Removal is deferred, since removing while the list iterators are open would throw
              // ConcurrentModificationException.
              placeHoldersToBeRemoved.add(nextWidget)
            } else {
              iterator.set(widget.copy(size = TileData.Size(row = widget.size.row - nextWidget.size.row, col = widget.size.col)))
            }
            // Adjust the placeholder's size to avoid overlap with this widget
          } else if (widgetBounds.intersect(nextWidgetBounds)) {
            val overlappingRows = getOverlappingRows(widget, nextWidget)
            iterator.set(widget.copy(size = TileData.Size(row = widget.size.row - overlappingRows, col = widget.size.col)))
          }
        }
      }
    }

    // Remove unnecessary placeholders
    filledWidgetDataList.removeAll { placeHoldersToBeRemoved.contains(it) }
  }

  /**
   * Placeholder bottom minus the next widget's top: row 2 with height 3 against a widget at row 4
   * gives 1.
   */
  private fun getOverlappingRows(
    widget: TileData,
    nextWidget: TileData,
  ) = (widget.position.row + widget.size.row) - nextWidget.position.row

  /**
   * Creates a new placeholder with a unique ID based on [placeHolderWidgetId],
   * using the provided page index, position, and size parameters.
   *
   * This function generates a placeholder at the given position and size on the specified page,
   * shrinking it so that it doesn't overlap the widgets in [widgetDataList].
   *
   * If the placeholder is fully covered or ends up with zero width or height, `null` is returned.
   */
  private fun getPlaceholder(
    pageIndex: Int,
    position: TileData.Position,
    size: TileData.Size,
    widgetDataList: List<TileData>,
  ): TileData? {
    var placeholderWidgetData =
      placeholderTileData(
        pageIndex = pageIndex,
        widgetId = placeHolderWidgetId,
        position = position.copy(),
        size = size.copy(),
      )

    // Checks the nearest preceding widget first; bounds are rebuilt each pass because the
    // placeholder may already have moved or shrunk.
    for (i in widgetDataList.size - 1 downTo 0) {
      val placeholderBounds = getWidgetBounds(placeholderWidgetData)

      val widgetData = widgetDataList[i]
      val widgetDataBounds = getWidgetBounds(widgetData)

      if (widgetDataBounds.contains(placeholderBounds)) {
        // A fully covered candidate consumes no id.
        return null
      }

      if (placeholderBounds.intersect(widgetDataBounds)) {
        val placeholderRowEnd = placeholderWidgetData.position.row + placeholderWidgetData.size.row
        val widgetDataRowEnd = widgetData.position.row + widgetData.size.row

        // If the widget starts above the placeholder and ends within it: move the placeholder below the widget
        if (widgetDataRowEnd < placeholderRowEnd && widgetData.position.row < placeholderWidgetData.position.row) {
          // Widget ending at row 3, placeholder at row 2 with height 3: shift 1, giving row 3 with
          // height 2.
          val rowShift = widgetDataRowEnd - placeholderWidgetData.position.row

          placeholderWidgetData =
            placeholderWidgetData.copy(
              position =
                TileData.Position(
                  col = placeholderWidgetData.position.col,
                  row = placeholderWidgetData.position.row + rowShift,
                ),
              size =
                TileData.Size(
                  col = placeholderWidgetData.size.col,
                  row = placeholderWidgetData.size.row - rowShift,
                ),
            )

          // Skip to the next widget if the moved placeholder no longer intersects this widget
          if (!widgetDataBounds.intersect(getWidgetBounds(placeholderWidgetData))) {
            logger.d(tag, "continue")
            continue
          }
        }

        // Update placeholder to not intersect anymore
        val colShift = widgetData.position.col + widgetData.size.col - placeholderWidgetData.position.col

        // Widget at col 0 with width 6 against a placeholder at col 4 with width 8: shift 2,
        // giving col 6 with width 6.
        placeholderWidgetData =
          placeholderWidgetData.copy(
            position =
              TileData.Position(
                col = placeholderWidgetData.position.col + colShift,
                row = placeholderWidgetData.position.row,
              ),
            size =
              TileData.Size(
                col = placeholderWidgetData.size.col - colShift,
                row = placeholderWidgetData.size.row,
              ),
          )
      }
    }

    if (placeholderWidgetData.size.col != 0 && placeholderWidgetData.size.row != 0) {
      // The id advances only for returned placeholders.
      placeHolderWidgetId++
      return placeholderWidgetData
    } else {
      return null
    }
  }

  private fun isNewRow(
    widget: TileData,
    previousWidget: TileData,
  ) = widget.position.row > previousWidget.position.row

  /**
   * End values are position plus size, one past the last covered cell.
   */
  fun getWidgetBounds(widget: TileData): WidgetBounds =
    WidgetBounds(
      widget.position.col,
      widget.position.row,
      widget.position.col + widget.size.col,
      widget.position.row + widget.size.row,
    )
}
