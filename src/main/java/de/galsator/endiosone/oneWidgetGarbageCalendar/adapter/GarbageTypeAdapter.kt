/*
 * Shows garbage types as clickable rows with a title, an optional subtitle and a preview image.
 * Callers set onClick before rows are created and push data through replace, which copies the
 * given list into garbageTypes and rebinds every row. A tapped row reports its current adapter
 * position to onClick, so the caller can index into garbageTypes.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.TransformStrategy
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType

class GarbageTypeAdapter : RecyclerView.Adapter<GarbageTypeAdapter.InfoViewHolder>() {
    /**
     * Read only when a holder is created, so holders built before this is assigned keep the
     * earlier value, possibly null.
     */
    var onClick: ((Int) -> Unit)? = null
    val garbageTypes: MutableList<GarbageType> = mutableListOf()

    class InfoViewHolder(val view: View, onClick: ((Int) -> Unit)?) :
        RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // A row being removed, or not yet laid out, has no position, so the click is
                // dropped rather than passed on as -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onClick?.invoke(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view =
            inflater.inflate(R.layout.one_widget_garbage_info_item, parent, false)
        return InfoViewHolder(view, onClick)
    }

    override fun getItemCount(): Int {
        return garbageTypes.size
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        val info = garbageTypes[position]
        val title: OneTextView = holder.view.findViewById(R.id.one_widget_garbage_info_title)
        title.text = info.title
        val subTitle: OneTextView = holder.view.findViewById(R.id.one_widget_garbage_info_subtitle)
        // A null or empty subtitle collapses the field, so rows without one stay compact.
        subTitle.visibility = if (info.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.view.findViewById<OneTextView>(R.id.one_widget_garbage_info_subtitle).text =
            info.subTitle
        val preview: ImageView = holder.view.findViewById(R.id.one_widget_garbage_info_preview)
        // A missing mainMedia passes a null url, and the options request a center crop with a
        // placeholder.
        preview.load(info.mainMedia?.url, getDefaultLoadingOptions())
    }

    fun replace(newList: List<GarbageType>) {
        garbageTypes.clear()
        garbageTypes.addAll(newList)
        // Redraws all rows with no per-item animations, since the old and new lists are not
        // compared.
        notifyDataSetChanged()
    }

    private fun getDefaultLoadingOptions(): ImageLoadingOptions {
        return ImageLoadingOptions.Builder()
            .transformStrategy(TransformStrategy.CENTER_CROP)
            .withPlaceHolder()
            .build()
    }
}
