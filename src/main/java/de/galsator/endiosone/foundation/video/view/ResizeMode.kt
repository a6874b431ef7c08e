package de.galsator.endiosone.foundation.video.view

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

/**
 * On selection of the video view size behavior
 */
enum class ResizeMode(val value: Int) {

    /**
     * Either the width or height is decreased to obtain the desired aspect ratio.
     */
    RESIZE_MODE_FIT(AspectRatioFrameLayout.RESIZE_MODE_FIT),

    /**
     * The height is fixed and the width is changed to obtain the desired aspect ratio.
     */
    RESIZE_MODE_FIXED_HEIGHT(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT),

    /**
     * The width is fixed and the height is changed to obtain the desired aspect ratio.
     */
    RESIZE_MODE_FIXED_WIDTH(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH),

    /**
     * The aspect ratio is ignored and the video fills the view.
     */
    RESIZE_MODE_FILL(AspectRatioFrameLayout.RESIZE_MODE_FILL),

    /**
     * Either the width or height is increased to obtain the desired aspect ratio (scale + crop).
     */
    RESIZE_MODE_ZOOM(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
}
