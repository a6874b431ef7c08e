/*
 * Feeds one QR frame to the scanner. It fires surfaceCreated on the preview's SurfaceView so the
 * scanner opens its camera, then reaches that camera through two private fields. The text is
 * encoded at the preview size and handed to the camera's preview callback.
 */
package de.galsator.endiosone

import android.hardware.Camera
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.Shadows.shadowOf

/** The camera is a device: for the scanner tests, it shows a QR code to a scanner's camera preview; the scanner answers in a dialog (Screen.dialogTap). */
object ScannerCamera {

    /**
     * The preview's surface comes up, so the scanner's camera (Robolectric's) opens and starts its preview; the camera
     * then delivers one NV21 frame that shows [text] as a QR code.
     */
    fun showQrCode(preview: ViewGroup, text: String) {
        val surface = (0 until preview.childCount).map { preview.getChildAt(it) }.filterIsInstance<SurfaceView>().first()
        val holder = shadowOf(surface).fakeSurfaceHolder
        // The callbacks are copied to a list first, so callbacks added or removed while they run
        // do not disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        val camera = camera(preview)
        val size = camera.parameters.previewSize
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
        // NV21 is a full luma plane followed by half as many interleaved chroma bytes: 640×480
        // gives 307200 + 153600 = 460800 bytes, and chroma 128 carries no colour.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        // Dark modules become luma 0, light ones -1, which is 255 as an unsigned byte.
        for (y in 0 until size.height) for (x in 0 until size.width) frame[y * size.width + x] = if (code[x, y]) 0 else -1
        shadowOf(camera).invokePreviewCallback(frame)
        // One looper step lets the scanner's answer reach the main thread.
        AppTest.idleUntil { true }
    }

    /** The camera that the preview's camera source opened (both keep it private). */
    private fun camera(preview: ViewGroup): Camera {
        val source = preview.javaClass.getDeclaredField("cameraSource").apply { isAccessible = true }.get(preview)
        return source.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(source) as Camera
    }
}
