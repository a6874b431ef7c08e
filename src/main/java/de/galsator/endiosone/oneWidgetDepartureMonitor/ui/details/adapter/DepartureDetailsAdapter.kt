/*
 * Shows a list of stop details in a RecyclerView, where lists longer than six stops start
 * collapsed behind a toggle row that can expand and collapse them. The full list is kept in
 * originalItems, and the rows actually shown are kept in items. The secondary constructor builds
 * items first, and updateItemsByType rebuilds it when the toggle row is tapped. Stop rows show
 * either the minutes left or a short clock time, depending on showRemainingTime, and toggle rows
 * show how many stops the collapsed view hides.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.endiosone.foundation.views.utils.tintDrawable
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureDetailsType
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureModelDetails
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The primary constructor takes only the flag and leaves both lists empty, so only the secondary
 * constructor gives the adapter any rows.
 */
class DepartureDetailsAdapter(
    val showRemainingTime: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Full list that never changes after construction; each toggle rebuilds items from it, and its
     * size drives the hidden-count text.
     */
    private val originalItems: ArrayList<DepartureModelDetails> = ArrayList<DepartureModelDetails>()
    /**
     * Rows currently shown; every RecyclerView position indexes into this list, toggle row
     * included.
     */
    private val items: ArrayList<DepartureModelDetails> = ArrayList<DepartureModelDetails>()

    constructor(detailsList: ArrayList<DepartureModelDetails>, showRemainingTime: Boolean) : this(
        showRemainingTime
    ) {
        originalItems.addAll(detailsList)
        // A list of exactly six stops is shown as is, with no toggle row.
        if (originalItems.size <= MAX_VISIBLE_ITEM_COUNT) {
            items.addAll(detailsList)
        } else {
            // Long lists start collapsed: first and last items around an expand toggle
            val firstThreeItems = detailsList.subList(0, EXPAND_COLLAPSE_ITEM_POSITION)
            val collapsedExpandDetails =
                DepartureModelDetails(itemType = DepartureDetailsType.COLLAPSED)
            // Example: with 10 stops, lastIndex is 9 and this takes subList(7, 10). The collapsed
            // view is then stops 0, 1 and 2, the toggle, then stops 7, 8 and 9, so four stops are
            // hidden.
            val lastThreeItems =
                detailsList.subList(originalItems.lastIndex - (EXPAND_COLLAPSE_ITEM_POSITION - 1), originalItems.lastIndex + 1)
            items.addAll(firstThreeItems + collapsedExpandDetails + lastThreeItems)
        }
    }

    override fun getItemCount(): Int = items.count()

    /**
     * The when covers every DepartureDetailsType, mapping each to the int codes in the companion
     * object.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].itemType) {
            DepartureDetailsType.STOP -> STOP_TYPE
            DepartureDetailsType.COLLAPSED -> COLLAPSED_TYPE
            DepartureDetailsType.EXPANDED -> EXPANDED_TYPE
        }
    }

    /**
     * Any type other than STOP_TYPE gets the toggle layout, so collapsed and expanded rows share
     * one holder class, which switches arrows and text by the item's type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            STOP_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_departure_stop_details, parent, false)
                holder = DepartureDetailsViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_departure_stop_details_expand, parent, false)
                holder = DepartureDetailsExpandViewHolder(view)
            }
        }
        return holder
    }

    /**
     * Toggle rows receive originalItems.size rather than items.size, because items includes the
     * toggle row and may be collapsed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DepartureDetailsViewHolder -> holder.bindData(items[position])
            is DepartureDetailsExpandViewHolder -> holder.bindData(
                items[position],
                originalItems.size
            )
        }
    }

    /**
     * Here viewType names the state to switch to, not the type of the tapped row. A toggle row
     * exists only for lists over six stops, so the subList bounds stay in range.
     */
    private fun updateItemsByType(viewType: Int) {
        when (viewType) {
            COLLAPSED_TYPE -> {
                val firstThreeItems = originalItems.subList(0, EXPAND_COLLAPSE_ITEM_POSITION)
                val collapsedExpandDetails =
                    DepartureModelDetails(itemType = DepartureDetailsType.COLLAPSED)
                val lastThreeItems =
                    originalItems.subList(
                        originalItems.lastIndex - (EXPAND_COLLAPSE_ITEM_POSITION - 1),
                        originalItems.lastIndex + 1
                    )
                items.clear()
                items.addAll(firstThreeItems + collapsedExpandDetails + lastThreeItems)
            }
            EXPANDED_TYPE -> {
                val expandedList = ArrayList<DepartureModelDetails>()
                expandedList.addAll(originalItems)
                // The toggle row stays at index 3 in the expanded state, so 10 stops become 11
                // rows with the toggle after the first three.
                expandedList.add(
                    EXPAND_COLLAPSE_ITEM_POSITION,
                    DepartureModelDetails(itemType = DepartureDetailsType.EXPANDED)
                )

                items.clear()
                items.addAll(expandedList)
            }
        }
        // A whole-list refresh is used because the row count and every later position change.
        notifyDataSetChanged()
    }

    inner class DepartureDetailsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindData(details: DepartureModelDetails) {
            itemView.findViewById<OneTextView>(R.id.item_departure_stop_details_name).text =
                details.name
            // When time is null, the time view is not set by this bind.
            details.time?.let { time ->
                if (showRemainingTime) {
                    // Time is compared with System.currentTimeMillis, so it is treated as epoch
                    // milliseconds. Example: 150,000 ms ahead truncates to 2 and shows "2 min".
                    // 59,000 ms ahead, or any time in the past, gives 0 or less and shows the
                    // "now" string.
                    val remainingTime = (time - System.currentTimeMillis())
                    val minutesToExpectedTime = TimeUnit.MILLISECONDS.toMinutes(remainingTime)

                    itemView.findViewById<OneTextView>(R.id.item_departure_stop_details_time).text =
                        if (minutesToExpectedTime > 0L) {
                            "$minutesToExpectedTime min"
                        } else {
                            itemView.context.getString(R.string.departure_remaining_minutes_now)
                        }
                } else {
                    // Uses the default locale's short time style.
                    itemView.findViewById<OneTextView>(R.id.item_departure_stop_details_time).text =
                        DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(time))
                }
            }

            // The comparison with true makes a null selectedStation count as not selected. A
            // selected stop's indicator gets the name's text color with withAlpha(50) applied,
            // while the other stops get the plain text color.
            if (details.selectedStation == true) {
                itemView.findViewById<AppCompatImageView>(R.id.item_departure_stop_details_indicator).colorFilter =
                    itemView.findViewById<OneTextView>(R.id.item_departure_stop_details_name).currentTextColor
                        .withAlpha(50).toColorFilter()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.item_departure_stop_details_indicator).colorFilter =
                    itemView.findViewById<OneTextView>(R.id.item_departure_stop_details_name).currentTextColor.toColorFilter()
            }
        }
    }

    inner class DepartureDetailsExpandViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Size is the full list count, so the number shown is size minus six; for example, 10
         * stops give 4. The expanded text uses the same number.
         */
        fun bindData(details: DepartureModelDetails, size: Int) {
            // One theme color is applied to both arrows and the text, before the type-specific
            // images and wording are set.
            val color = ThemeComponent.commonColors.secondary
            itemView.findViewById<AppCompatImageView>(R.id.item_departure_stop_details_expand_top_arrow)
                .tintDrawable(color)
            itemView.findViewById<AppCompatImageView>(R.id.item_departure_stop_details_expand_bottom_arrow)
                .tintDrawable(color)
            itemView.findViewById<OneTextView>(R.id.item_departure_stop_details_expand_text)
                .setTextColor(color)

            // STOP items never reach this holder, so the empty else branch only completes the
            // when.
            when (details.itemType) {
                DepartureDetailsType.COLLAPSED -> {
                    itemView.findViewById<AppCompatImageView>(R.id.item_departure_stop_details_expand_top_arrow)
                        .setImageResource(R.drawable.ic_arrow_expand_top)
                    itemView.findViewById<AppCompatImageView>(R.id.item_departure_stop_details_expand_bottom_arrow)
                        .setImageResource(R.drawable.ic_arrow_expand_bottom)
                    itemView.findViewById<OneTextView>(R.id.item_departure_stop_details_expand_text).text =
                        String.format(
                            itemView.context.getString(R.string.departure_monitor_collapsed_text),
                            size - MAX_VISIBLE_ITEM_COUNT
                        )
                }
                DepartureDetailsType.EXPANDED -> {
                    // The arrow images are swapped compared with the collapsed state.
                    itemView.findViewById<AppCompatImageView>(R.id.item_departure_stop_details_expand_top_arrow)
                        .setImageResource(R.drawable.ic_arrow_expand_bottom)
                    itemView.findViewById<AppCompatImageView>(R.id.item_departure_stop_details_expand_bottom_arrow)
                        .setImageResource(R.drawable.ic_arrow_expand_top)
                    itemView.findViewById<OneTextView>(R.id.item_departure_stop_details_expand_text).text =
                        String.format(
                            itemView.context.getString(R.string.departure_monitor_expanded_text),
                            size - MAX_VISIBLE_ITEM_COUNT
                        )
                }
                else -> {
                }
            }
            // The listener is set again on each bind, so it acts on the current item. Tapping an
            // expanded toggle collapses the list, and tapping any other toggle expands it.
            itemView.setOnClickListener {
                if (details.itemType == DepartureDetailsType.EXPANDED) {
                    updateItemsByType(COLLAPSED_TYPE)
                } else {
                    updateItemsByType(EXPANDED_TYPE)
                }
            }
        }
    }

    companion object {
        /**
         * Equal to twice EXPAND_COLLAPSE_ITEM_POSITION, so the collapsed view shows exactly this
         * many stops.
         */
        const val MAX_VISIBLE_ITEM_COUNT = 6

        /**
         * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
         * updateItemsByType.
         */
        const val STOP_TYPE = 1
        const val EXPANDED_TYPE = 2
        const val COLLAPSED_TYPE = 3
        /**
         * The number of stops kept at each end when collapsed, and also the toggle row's index in
         * both states.
         */
        const val EXPAND_COLLAPSE_ITEM_POSITION = 3
    }
}
