/*
 * Opens the full-screen video screen by building its intent from the given parameters and starting
 * it from the supplied context.
 */
package de.galsator.endiosone.foundation.video

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.video.internal.VideoOverviewActivity
import de.galsator.endiosone.foundation.video.internal.VideoPageInfo

object OneMediaVideoUtility {

    fun openVideo(context: Context, intentParams: IntentParams<VideoPageInfo>) {
        val intent = VideoOverviewActivity.intent(context, intentParams)
        // Assigning the flags replaces any flags the intent already carried from intentFlags.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
