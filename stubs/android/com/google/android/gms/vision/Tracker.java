/*
 * Stand-in for play-services-vision's Tracker (replaces com.google.android.gms:play-services-vision): follows
 * one item from the frame where it appears to the one where it is gone.
 */
package com.google.android.gms.vision;

public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
