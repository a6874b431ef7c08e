/*
 * Wrapper over the deprecated Camera API; the Builder configures it, then start runs it on a
 * surface holder. start opens the camera with the requested facing and picks the supported preview
 * size and fps range closest to the requests. It sets NV21 and the focus mode if supported, and
 * turns each preview buffer into a Frame for the detector. stop releases the camera so a later
 * start can open it again; release also releases the detector.
 */
package de.galsator.onewidgetpixolus.utils.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import java.nio.ByteBuffer
import kotlin.math.abs

/**
 * Opens the camera, shows its preview on a surface and hands every preview frame to the detector.
 */
@Suppress("DEPRECATION")
class CameraSource private constructor(private val detector: Detector<*>) {

    private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
    private var focusMode: String? = null
    private var requestedWidth = 0
    private var requestedHeight = 0
    private var requestedFps = 0f
    /** The open camera, while the preview runs; the torch switch reaches it by reflection. */
    private var camera: Camera? = null

    /** Starts the preview on holder, the camera's size and rate nearest those requested. */
    fun start(holder: SurfaceHolder): CameraSource {
        // A second start while the camera is open does nothing, so the surface callback and an
        // explicit start can both call it.
        if (camera != null) return this
        val camera = Camera.open(cameraId())
        try {
            val parameters = camera.parameters
            parameters.supportedPreviewSizes?.minByOrNull {
                // The score is the summed absolute difference. With 1280x720 requested, 1280x960
                // scores 240 and 1920x1080 scores 1000, so 1280x960 wins. With no request (0x0),
                // the smallest size wins.
                abs(it.width - requestedWidth) + abs(it.height - requestedHeight)
            }?.let { parameters.setPreviewSize(it.width, it.height) }
            parameters.supportedPreviewFpsRange?.minByOrNull {
                // Ranges are in thousandths of a frame per second, so requestedFps is scaled by
                // 1000. A request of 30 picks the range nearest 30000 to 30000; a request of 0
                // picks the lowest range.
                abs(it[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] - requestedFps * 1000) +
                    abs(it[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - requestedFps * 1000)
            }?.let { parameters.setPreviewFpsRange(it[0], it[1]) }
            // An unset or unsupported focus mode leaves the camera's default in place.
            focusMode?.takeIf { parameters.supportedFocusModes?.contains(it) == true }?.let { parameters.focusMode = it }
            // NV21 matches the format the Frame is built with below.
            parameters.previewFormat = ImageFormat.NV21
            camera.parameters = parameters
            camera.setPreviewDisplay(holder)
            camera.setPreviewCallback { data, previewCamera ->
                val size = previewCamera.parameters.previewSize
                detector.receiveFrame(
                    Frame.Builder().setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21).build()
                )
            }
            camera.startPreview()
        } catch (e: Exception) {
            // If any setup step throws, the camera is released before rethrowing. The field then
            // stays null and a later start can try again.
            camera.setPreviewCallback(null)
            camera.release()
            throw e
        }
        // Stored only after the preview has started.
        this.camera = camera
        return this
    }

    fun stop() {
        // Calling stop on a stopped source does nothing, and clearing the field lets start open
        // the camera again.
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    fun release() {
        stop()
        detector.release()
    }

    private fun cameraId(): Int {
        val info = Camera.CameraInfo()
        // Falls back to camera 0 when no camera has the requested facing, e.g. a back camera
        // requested on a device with only a front one.
        return (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == facing
        } ?: 0
    }

    /**
     * Each setter writes into one instance, and build returns that same object every time it is
     * called.
     */
    class Builder(context: Context?, detector: Detector<*>) {
        private val cameraSource = CameraSource(detector)

        fun setFacing(facing: Int) = apply { cameraSource.facing = facing }

        fun setFocusMode(mode: String) = apply { cameraSource.focusMode = mode }

        fun setRequestedPreviewSize(width: Int, height: Int) = apply {
            cameraSource.requestedWidth = width
            cameraSource.requestedHeight = height
        }

        fun setRequestedFps(fps: Float) = apply { cameraSource.requestedFps = fps }

        fun build() = cameraSource
    }
}
