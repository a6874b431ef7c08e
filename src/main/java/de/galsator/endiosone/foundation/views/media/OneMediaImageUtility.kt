/*
 * Opens the fullscreen image screen for the image described by the given intent parameters.
 */
package de.galsator.endiosone.foundation.views.media

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.views.media.internal.ImagePageInfo
import de.galsator.endiosone.foundation.views.media.internal.OneImageFullscreenActivity

object OneMediaImageUtility {
    fun openImage(
        context: Context,
        intentParams: IntentParams<ImagePageInfo>,
    ) {
        val intent = OneImageFullscreenActivity.intent(context, intentParams)
        // NEW_TASK lets the start succeed from a non-activity context; plain assignment replaces
        // any flags the intent already carried.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
