/*
 * Binds a list of picture models to RecyclerView rows: each row loads its icon into an image view
 * and shows its title over a shared gradient. Clicks report the row's adapter position to onClick,
 * and every touch-down calls onTouch before the view handles the event as usual. getItemCount
 * reads images directly, so after images is replaced the adapter has to be notified before the new
 * list is shown.
 */
package de.galsator.endiosone.oneWidgetWebview.viewholder.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.oneWidgetWebview.R
import de.galsator.endiosone.oneWidgetWebview.viewholder.model.PictureDetailsModel

import kotlinx.android.synthetic.main.layout_picture_details.view.*

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class PictureDetailsAdapter(
    var images: List<PictureDetailsModel> = arrayListOf(),
    private val onClick: (Int) -> Unit,
    private val onTouch: () -> Unit
) : RecyclerView.Adapter<PictureDetailsAdapter.PictureDetailsViewHolder>(),
    KoinComponent {

    private val attributes: OneAttributes by inject()

    /**
     * One drawable is built lazily on the first non-empty title and shared by every title view,
     * shading from the theme's shadow colour at the bottom to transparent at the top.
     */
    private val titleBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.BOTTOM_TOP
            shape = GradientDrawable.RECTANGLE
            colors = intArrayOf(
                attributes.common.colors.shadow,
                Color.TRANSPARENT
            )

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PictureDetailsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_picture_details, parent, false)
        return PictureDetailsViewHolder(view)
    }

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: PictureDetailsViewHolder, position: Int) {
        val model = images[position]
        holder.itemView.image.load(url = model.icon)
        // Title text and gradient are set when the title is non-empty, and cleared otherwise.
        model.title.takeIf(String::isNotEmpty)?.let {
            holder.itemView.title.text = it
            holder.itemView.title.background = titleBackground
        } ?: run {
            // Holders are recycled, so text and gradient left by an earlier item must be reset
            // here.
            holder.itemView.title.text = ""
            holder.itemView.title.background = null
        }
    }

    internal inner class PictureDetailsViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // A click can arrive after the item was removed or before layout, when
                // adapterPosition is NO_POSITION (-1), and such a click is dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onClick(adapterPosition)
            }
            view.setOnTouchListener { v: View, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    onTouch()
                }
                // Handing the event on to the view's own onTouchEvent keeps press handling and the
                // click listener working.
                return@setOnTouchListener v.onTouchEvent(event)
            }
        }

    }
}
