/*
 * Builds the navigation action from the photos screen to the photo detail screen. Callers get a
 * NavDirections only through photosToDetail, which wraps the chosen photo item so the navigation
 * controller can read the action id and an argument bundle.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPhotoItem

import java.io.Serializable

class OneWidgetPhotovoltaicPhotosFragmentDirections private constructor() {
    private data class PhotosToDetail(
        val photoItem: OneWidgetPhotovoltaicPhotoItem
    ) : NavDirections {
        override fun getActionId(): Int = R.id.photosToDetail

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The item's class decides how it is stored: Parcelable is checked first, then
            // Serializable, and any other type makes getArguments throw rather than navigate
            // without the photo.
            if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPhotoItem::class.java)) {
                result.putParcelable("photoItem", this.photoItem as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPhotoItem::class.java)) {
                result.putSerializable("photoItem", this.photoItem as Serializable)
            } else {
                throw UnsupportedOperationException(OneWidgetPhotovoltaicPhotoItem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }
    }

    companion object {
        fun photosToDetail(photoItem: OneWidgetPhotovoltaicPhotoItem): NavDirections =
            PhotosToDetail(photoItem)
    }
}
