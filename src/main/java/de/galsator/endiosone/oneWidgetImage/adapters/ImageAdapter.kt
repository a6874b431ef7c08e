/*
 * Binds a fixed list of image models to image pages. Each view holder sets its listeners once,
 * when it is created, and binding only loads the page's url into the view with the default
 * options. Clicks and interactions reach the owner through the two lambdas given at construction.
 */
package de.galsator.endiosone.oneWidgetImage.adapters

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.oneWidgetImage.R
import de.galsator.endiosone.oneWidgetImage.utils.getDefaultLoadingOptions
import de.galsator.endiosone.oneWidgetImage.viewholders.models.ImageDetailsModel

/**
 * The pages of the image tile, one image each. A click reports the page's position, and the start
 * of every touch gesture reports an interaction.
 */
class ImageAdapter(
    private val images: List<ImageDetailsModel>,
    private val onClick: (Int) -> Unit,
    private val onInteraction: () -> Unit,
) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_preview, parent, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int = images.size

    /**
     * The inflated layout's root must be an ImageView, or this cast throws.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        (holder.view as ImageView).load(images[position].url, getDefaultLoadingOptions())
    }

    inner class ImageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // A click that arrives while the item is being removed or rebound has no position,
                // so it is dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onClick(adapterPosition)
            }
            view.setOnTouchListener { v: View, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    onInteraction()
                }
                // The event is passed on to the view's own handling, so clicks still fire after
                // this touch listener has seen it.
                return@setOnTouchListener v.onTouchEvent(event)
            }
        }
    }
}
