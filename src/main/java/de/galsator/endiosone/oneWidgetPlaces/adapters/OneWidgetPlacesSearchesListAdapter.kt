/*
 * Lists saved searches and highlights the one last tapped by tinting its text, border and delete
 * icon in the theme's secondary color, while every other row is drawn white. ListAdapter diffs
 * each list given to setData with AutocompleteDiffCallback and matches items by name.
 * selectedPosition is the shared state: tapping a row or its delete icon sets it and notifies the
 * PreviousSearchClickListener. Only a row tap also redraws all rows so that the highlight moves.
 */
package de.galsator.endiosone.oneWidgetPlaces.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.endiosone.oneWidgetPlaces.R
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SavedSearch

class OneWidgetPlacesSearchesListAdapter(
        private val listener: PreviousSearchClickListener
) : ListAdapter<SavedSearch, OneWidgetPlacesSearchesListAdapter.ViewHolder>(AutocompleteDiffCallback()) {


    /**
     * -1 means no row is selected, because no adapter position equals it; bind compares it with
     * the position it is given.
     */
    var selectedPosition = -1
    private val secondaryColor = ThemeComponent.commonColors.secondary

    interface PreviousSearchClickListener {
        fun onItemClicked(itemView: View, searchText: String)
        fun onItemDelete(savedSearch: SavedSearch)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(search: SavedSearch, position: Int) {
            // isSelected is set first because the color branch below reads it back.
            itemView.isSelected = selectedPosition == position

            itemView.findViewById<OneTextView>(R.id.one_widget_places_search_list_text).text = search.name

            if (itemView.isSelected){
                itemView.findViewById<OneTextView>(R.id.one_widget_places_search_list_text).setTextColor(secondaryColor)
                changeColor(itemView.findViewById(R.id.one_widget_places_search_list_container), itemView.context, secondaryColor)

                itemView.findViewById<AppCompatImageView>(R.id.one_widget_places_search_list_delete).setColorFilter(secondaryColor.toColorFilter())

            }else{
                val white = ContextCompat.getColor(itemView.context, R.color.white)
                itemView.findViewById<OneTextView>(R.id.one_widget_places_search_list_text).setTextColor(white)
                changeColor(itemView.findViewById(R.id.one_widget_places_search_list_container), itemView.context,white )

                itemView.findViewById<AppCompatImageView>(R.id.one_widget_places_search_list_delete).setColorFilter(white.toColorFilter())
            }

          // position is the value captured when this row was bound. notifyDataSetChanged rebinds
          // every row, so the old highlight is cleared and the new one is drawn.
          itemView.setOnClickListener{
              selectedPosition = position
              listener.onItemClicked(it, search.name)
              notifyDataSetChanged()
          }

            // A delete tap records the position but triggers no redraw, so colors change only on
            // the next rebind, such as after a new list is submitted.
            itemView.findViewById<AppCompatImageView>(R.id.one_widget_places_search_list_delete).setOnClickListener{
                selectedPosition = position
                listener.onItemDelete(search)
            }

        }

    }

    /**
     * Searches with the same name count as the same item, so a renamed search appears as a removal
     * plus an insertion; contents are compared with SavedSearch equality.
     */
    private class AutocompleteDiffCallback : DiffUtil.ItemCallback<SavedSearch>() {
        override fun areItemsTheSame(oldItem: SavedSearch, newItem: SavedSearch): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: SavedSearch, newItem: SavedSearch): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.one_widget_places_search_list_item, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position),position)
    }

    /**
     * Loads the border drawable from resources, gives it a 4-pixel stroke in the given color and
     * sets it as the view's background.
     */
    fun changeColor(view: View, context: Context, color: Int) {
        val drawable =
                ContextCompat.getDrawable(
                        context,
                        R.drawable.one_widget_places_text_border
                ) as GradientDrawable

        drawable.setStroke(4, color)
        view.background = drawable
    }

    /**
     * submitList diffs and applies the list asynchronously, so the new items may not yet be in the
     * adapter when this returns.
     */
    fun setData(data: List<SavedSearch>) {
        submitList(data)
    }
}
