// Stand-in for com.lorlebex.meterreading.MeterReadingView of the Lorlebex meter-reading SDK (not served). The camera
// and the SDK's recognition engine are a device: this is a plain view that keeps the settings it is given, opens
// its "camera" in enableView (given the CAMERA permission, as Android requires) and hands each frame the device
// gives it, with the readings read from it, to the app's listeners through deliverFrame.
package com.lorlebex.meterreading;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeterReadingView extends FrameLayout {

    public enum CaptureAnimation {
        NONE,
        FLASH
    }

    private MeterReadingViewListener meterReadingViewListener;
    private BarcodeReadingViewListener barcodeReadingViewListener;
    private CameraViewListener cameraViewListener;

    private boolean cameraOpen;
    private boolean detected;
    private boolean torchOn;
    private boolean autoFocus = true;
    private int autoFocusPause;

    private int integerDigits = MeterReadingFragment.AUTOMATIC;
    private int fractionDigits = MeterReadingFragment.AUTOMATIC;
    private int numberOfCounters = 1;
    private MeterAppearance meterAppearance = MeterAppearance.MECHANICAL_BLACK;
    private double zoom = 1;
    private double timeout;
    private double timeoutAfterLastDetection;
    private double timeoutUnreadableCounter;
    private ArrayList<BarcodeFormat> barcodeFormats = new ArrayList<>();

    private Rect regionOfInterestInsets = new Rect();
    private RectF regionOfInterestRelativeInsets;
    private boolean showRegionOfInterest;
    private boolean resultsOverlayVisible = true;
    private boolean debugOverlayVisible;
    private CaptureAnimation meterReadingCaptureAnimation = CaptureAnimation.FLASH;
    private CaptureAnimation barcodeCaptureAnimation = CaptureAnimation.FLASH;

    private int regionOfInterestBorderColor;
    private float regionOfInterestBorderThickness;
    private int regionOfDisinterestFillColor;
    private int counterBorderColor;
    private float counterBorderThickness;
    private int barcodeBorderColor;
    private float barcodeBorderThickness;

    public MeterReadingView(Context context) {
        super(context);
    }

    public MeterReadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeterReadingViewListener(MeterReadingViewListener listener) {
        meterReadingViewListener = listener;
    }

    public void setBarcodeReadingViewListener(BarcodeReadingViewListener listener) {
        barcodeReadingViewListener = listener;
    }

    public void setCameraViewListener(CameraViewListener listener) {
        cameraViewListener = listener;
    }

    /** Opens the camera and starts reading; without the CAMERA permission the camera cannot open. */
    public void enableView() {
        if (cameraOpen) return;
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (cameraViewListener != null) cameraViewListener.onCameraViewCameraError(this);
            return;
        }
        cameraOpen = true;
        detected = false;
        if (cameraViewListener != null) cameraViewListener.onCameraViewCameraReady(this);
    }

    /** Stops reading and closes the camera; frames handed in afterwards are not read. */
    public void disableView() {
        cameraOpen = false;
        torchOn = false;
    }

    /**
     * The camera device's frame: the image and the counter readings read from it. While the view is cameraOpen, the
     * first frame that shows a meter is reported as its first detection, and the readings go to the meter-reading
     * listener.
     */
    public void deliverFrame(Bitmap frame, List<MeterReadingResult> readings) {
        if (!cameraOpen || readings.isEmpty()) return;
        Metadata metadata = new Metadata();
        if (meterReadingViewListener != null) {
            if (!detected) meterReadingViewListener.onFirstDetection(this);
            detected = true;
            animateCapture(meterReadingCaptureAnimation);
            meterReadingViewListener.onScanReadings(this, readings, frame, metadata);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (cameraViewListener != null) cameraViewListener.onCameraViewLayoutChanged(this, changed, left, top, right, bottom);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public boolean hasTorch() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /** The torch can only be lit while the camera is open, on a device with a flash. */
    public void setTorchOn(boolean on) {
        torchOn = on && cameraOpen && hasTorch();
    }

    /** The frames come from the camera device through deliverFrame; there is no held frame to capture. */
    public void initiateManualCapture() {
    }

    /** Focusing is the camera's: it can be switched while the camera is open. */
    public boolean enableAutoFocus() {
        if (!cameraOpen) return false;
        autoFocus = true;
        return true;
    }

    public boolean disableAutoFocus() {
        if (!cameraOpen) return false;
        autoFocus = false;
        return true;
    }

    public void setAutoFocusPause(int autoFocusPause) {
        this.autoFocusPause = autoFocusPause;
    }

    public void animateCapture(CaptureAnimation animation) {
        if (animation == CaptureAnimation.FLASH) {
            setAlpha(0.4f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    public void setIntegerDigits(int integerDigits) {
        this.integerDigits = integerDigits;
    }

    public int getIntegerDigits() {
        return integerDigits;
    }

    public void setFractionDigits(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    public void setNumberOfCounters(int numberOfCounters) {
        this.numberOfCounters = numberOfCounters;
    }

    public int getNumberOfCounters() {
        return numberOfCounters;
    }

    public void setMeterAppearance(MeterAppearance meterAppearance) {
        this.meterAppearance = meterAppearance;
    }

    public MeterAppearance getMeterAppearance() {
        return meterAppearance;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public double getZoom() {
        return zoom;
    }

    public void setTimeout(double timeout) {
        this.timeout = timeout;
    }

    public double getTimeout() {
        return timeout;
    }

    public void setTimeoutAfterLastDetection(double timeoutAfterLastDetection) {
        this.timeoutAfterLastDetection = timeoutAfterLastDetection;
    }

    public double getTimeoutAfterLastDetection() {
        return timeoutAfterLastDetection;
    }

    public void setTimeoutUnreadableCounter(double timeoutUnreadableCounter) {
        this.timeoutUnreadableCounter = timeoutUnreadableCounter;
    }

    public double getTimeoutUnreadableCounter() {
        return timeoutUnreadableCounter;
    }

    public void setBarcodeFormats(ArrayList<BarcodeFormat> barcodeFormats) {
        this.barcodeFormats = new ArrayList<>(barcodeFormats);
    }

    public ArrayList<BarcodeFormat> getBarcodeFormats() {
        return new ArrayList<>(barcodeFormats);
    }

    public ArrayList<BarcodeFormat> getAvailableBarcodeFormats() {
        return new ArrayList<>(Arrays.asList(BarcodeFormat.values()));
    }

    /** Insets in pixels from the view's edges; negative insets are refused. */
    public boolean setRegionOfInterestInsets(Rect insets) {
        if (insets.left < 0 || insets.top < 0 || insets.right < 0 || insets.bottom < 0) return false;
        regionOfInterestInsets = new Rect(insets);
        regionOfInterestRelativeInsets = null;
        return true;
    }

    /** Insets as fractions of the view's width and height; they must leave a region between them. */
    public boolean setRegionOfInterestRelativeInsets(RectF insets) {
        if (insets.left < 0 || insets.top < 0 || insets.right < 0 || insets.bottom < 0
                || insets.left + insets.right >= 1 || insets.top + insets.bottom >= 1) return false;
        regionOfInterestRelativeInsets = new RectF(insets);
        return true;
    }

    public final Rect getRegionOfInterestInsets() {
        if (regionOfInterestRelativeInsets == null) return new Rect(regionOfInterestInsets);
        RectF relative = regionOfInterestRelativeInsets;
        return new Rect(Math.round(relative.left * getWidth()), Math.round(relative.top * getHeight()),
                Math.round(relative.right * getWidth()), Math.round(relative.bottom * getHeight()));
    }

    public final Rect getRegionOfInterest() {
        Rect insets = getRegionOfInterestInsets();
        return new Rect(insets.left, insets.top, getWidth() - insets.right, getHeight() - insets.bottom);
    }

    public void setShowRegionOfInterest(boolean showRegionOfInterest) {
        this.showRegionOfInterest = showRegionOfInterest;
    }

    public boolean getShowRegionOfInterest() {
        return showRegionOfInterest;
    }

    public void setResultsOverlayVisible(boolean visible) {
        resultsOverlayVisible = visible;
    }

    public boolean isResultsOverlayVisible() {
        return resultsOverlayVisible;
    }

    public void setDebugOverlayVisible(boolean visible) {
        debugOverlayVisible = visible;
    }

    public void setShowDebugInfos(boolean show) {
        debugOverlayVisible = show;
    }

    public boolean isDebugOverlayVisible() {
        return debugOverlayVisible;
    }

    public void setMeterReadingCaptureAnimation(CaptureAnimation animation) {
        meterReadingCaptureAnimation = animation;
    }

    public CaptureAnimation getMeterReadingCaptureAnimation() {
        return meterReadingCaptureAnimation;
    }

    public void setBarcodeCaptureAnimation(CaptureAnimation animation) {
        barcodeCaptureAnimation = animation;
    }

    public CaptureAnimation getBarcodeCaptureAnimation() {
        return barcodeCaptureAnimation;
    }

    public void setRegionOfInterestBorderColor(int color) {
        regionOfInterestBorderColor = color;
    }

    public int getRegionOfInterestBorderColor() {
        return regionOfInterestBorderColor;
    }

    public void setRegionOfInterestBorderThickness(float thickness) {
        regionOfInterestBorderThickness = thickness;
    }

    public float getRegionOfInterestBorderThickness() {
        return regionOfInterestBorderThickness;
    }

    public void setRegionOfDisinterestFillColor(int color) {
        regionOfDisinterestFillColor = color;
    }

    public int getRegionOfDisinterestFillColor() {
        return regionOfDisinterestFillColor;
    }

    public void setCounterBorderColor(int color) {
        counterBorderColor = color;
    }

    public int getCounterBorderColor() {
        return counterBorderColor;
    }

    public void setCounterBorderThickness(float thickness) {
        counterBorderThickness = thickness;
    }

    public float getCounterBorderThickness() {
        return counterBorderThickness;
    }

    public void setBarcodeBorderColor(int color) {
        barcodeBorderColor = color;
    }

    public int getBarcodeBorderColor() {
        return barcodeBorderColor;
    }

    public void setBarcodeBorderThickness(float thickness) {
        barcodeBorderThickness = thickness;
    }

    public float getBarcodeBorderThickness() {
        return barcodeBorderThickness;
    }
}
