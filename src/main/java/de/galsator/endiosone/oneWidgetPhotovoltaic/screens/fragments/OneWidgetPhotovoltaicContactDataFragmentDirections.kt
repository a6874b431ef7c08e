/*
 * Builds the single navigation action from the contact-data screen to the photos screen, which
 * puts `projectId` into the Bundle as an int under the key "projectId".
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetPhotovoltaic.R

class OneWidgetPhotovoltaicContactDataFragmentDirections private constructor() {
    private data class ContactToPhotos(val projectId: Int) : NavDirections {
        override fun getActionId(): Int = R.id.contactToPhotos

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("projectId", this.projectId)
                return result
            }
    }

    companion object {
        fun contactToPhotos(projectId: Int): NavDirections {
            return ContactToPhotos(projectId)
        }
    }
}
