/*
 * Joins two events that may come in either order. start stores the camera source, and the surface
 * callback records that the surface exists. Whichever event comes second starts the camera on the
 * surface holder.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner.camera

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import de.galsator.onewidgetpixolus.utils.camera.CameraSource

/**
 * Shows the camera preview; the camera starts once it was asked for and the surface is there.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val surfaceView = SurfaceView(context)
    private var cameraSource: CameraSource? = null
    private var surfaceAvailable = false

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                startIfReady()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            // Only the flag is cleared here; the camera is not stopped, so the owner must still
            // call stop.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun start(cameraSource: CameraSource, overlay: GraphicOverlay) {
        this.cameraSource = cameraSource
        startIfReady()
    }

    fun stop() {
        cameraSource?.stop()
    }

    private fun startIfReady() {
        // If no source has been given yet, nothing starts; start calls this again once a source is
        // set.
        if (surfaceAvailable) cameraSource?.start(surfaceView.holder)
    }
}
