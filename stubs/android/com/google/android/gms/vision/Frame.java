/*
 * Stand-in for play-services-vision's Frame (replaces com.google.android.gms:play-services-vision): one image
 * for a detector, given as a bitmap or as camera preview bytes (NV21 or another YUV format whose first
 * width x height bytes are the luminance).
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {
    private Bitmap bitmap;
    private ByteBuffer imageData;
    private int width;
    private int height;

    /** The image's light levels, one byte a pixel, row by row. */
    public ByteBuffer getGrayscaleImageData() {
        if (imageData != null) return imageData;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luminance[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        return ByteBuffer.wrap(luminance);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.width = bitmap.getWidth();
            frame.height = bitmap.getHeight();
            return this;
        }

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            // The format argument is ignored here, unlike the real Builder, which rejects formats
            // other than NV16, NV21 and YV12.
            frame.imageData = data;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            if (frame.bitmap == null && frame.imageData == null) throw new IllegalStateException("no image in the frame");
            return frame;
        }
    }
}
