package de.galsator.endiosone.oneWidgetImage.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.oneWidgetImage.R
import de.galsator.endiosone.oneWidgetImage.utils.getDefaultLoadingOptions
import de.galsator.endiosone.oneWidgetImage.viewholders.models.ImageDetailsModel

/**
 * Shows one preview for each ImageDetailsModel, loading model.url into the item view. Every item
 * gets the same loading options, chosen by isCenterCropped. The item count always reflects
 * whatever list images currently points to, but this adapter issues no change notifications when
 * that list is replaced.
 */
class ImagesPreviewAdapter(
        var images: List<ImageDetailsModel> = ArrayList(),
        val isCenterCropped: Boolean
) : RecyclerView.Adapter<ImagesPreviewAdapter.ImagePreviewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePreviewViewHolder {
        // Inflated without attaching, because RecyclerView adds the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_preview, parent, false)
        return ImagePreviewViewHolder(view)
    }

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        // The holder's root view is cast to ImageView on the next line, so item_image_preview must
        // have an ImageView as its root; otherwise binding throws ClassCastException.
        val model = images[position]
        (holder.view as ImageView).load(model.url, getDefaultLoadingOptions(isCenterCropped))
    }

    class ImagePreviewViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
