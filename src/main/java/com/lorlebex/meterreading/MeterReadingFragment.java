package com.lorlebex.meterreading;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * This Fragment includes a MeterReadingView and can easily be added to a custom view.
 * 
 * To keep this Fragment as flexible and reusable as possible, the methods of this Fragment 
 * basically act as proxy for their counterparts in the MeterReadingView. 
 * It is therefore recommended to familiarize yourself with the MeterReadingView documentation while referring to this Fragment.
 * 
 * The hosting Activity must implement the {@link CameraListener} interface. To receive reading results, it
 * must also implement {@link MeterReadingListener} or {@link BarcodeReadingListener}.
 */
@Deprecated
public class MeterReadingFragment extends Fragment 
{
    /** 
     * This special value can be used in the {@link #setIntegerDigits(int)} and 
     * {@link #setFractionDigits(int)} methods to indicate that the respective number 
     * of digits shall be determined automatically during runtime.
     */
    public static final int AUTOMATIC = -999;

    /**
     * This special value indicates that the respective number of digits has not been set by the user.
     */
    public static final int INVALID = -1000;
    
    /** This constant indicates whether the current CPU architecture is supported by this library. */
    static final boolean ARCHITECTURE_SUPPORTED = NativeLibraryHelper.isArchitectureSupported();

    /**
     * @deprecated Use {@link com.lorlebex.meterreading.MeterReadingView.CaptureAnimation}.
     */
    @Deprecated
    public enum CaptureAnimation
    {
        /**
         * Each constant maps to the MeterReadingView constant of the same name in both conversion
         * methods.
         */
        NONE,
        FLASH
    }
    
    private static final String LOG_TAG = MeterReadingFragment.class.getName();

    /**
     * Bundle key under which the view's own saved state is stored.
     */
    private static final String STATE_METER_READING_VIEW = "STATE_METER_READING_VIEW";

    /**
     * Stays null until the first onCreateView and is then kept, so later onCreateView calls reuse
     * the same view. Every proxy method checks for null so settings can be made before the view
     * exists.
     */
    private MeterReadingView meterReadingView;

    private MeterAppearance meterAppearance = MeterAppearance.MECHANICAL_BLACK;

    /**
     * INVALID means "not set by the user". Unlike the other settings, the digit and counter values
     * are passed to the view unconditionally in onCreateView.
     */
    private int integerDigits = MeterReadingFragment.INVALID;
    private int fractionDigits = MeterReadingFragment.INVALID;
    private int numberOfCounters = MeterReadingFragment.INVALID;
    /**
     * Zoom always has a value and is pushed in onCreateView; 1 is the starting factor.
     */
    private double zoom = 1;
    private ArrayList<BarcodeFormat> barcodeFormats = new ArrayList<BarcodeFormat>();
    /**
     * A negative value means "not set"; onCreateView skips negative timeouts.
     */
    private double timeout = -1;
    private double timeoutAfterLastDetection = -1;
    private double timeoutUnreadableCounter = -1;
    private Rect regionOfInterestInsets = null;
    private boolean showRegionOfInterest = false;
    private boolean resultsOverlayVisible = true;
    private boolean debugOverlayVisible = false;
    /**
     * A negative value means "not set"; onCreateView pushes it only when zero or greater.
     */
    private int autoFocusPause = -1;

    /**
     * Holds the last orientation seen in onConfigurationChanged; 0 until the first call.
     */
    private int orientation;

    /**
     * Null means "not set"; onCreateView then leaves the view's animation unchanged.
     */
    private MeterReadingView.CaptureAnimation meterReadingCaptureAnimation = null, barcodeCaptureAnimation = null;

    /**
     * No alpha is given, so the default border color is fully opaque.
     */
    private int regionOfInterestBorderColor =  Color.rgb(0xA3, 0xCC, 0x00);
    /**
     * A negative thickness means "not set" and is skipped in onCreateView; the colors have real
     * defaults and are always pushed.
     */
    private float regionOfInterestBorderThickness = -1;
    /**
     * Alpha 0x80 is 128 of 255, so the area outside the region of interest is covered at about 50
     * percent opacity.
     */
    private int regionOfDisinterestFillColor = Color.argb(0x80, 0xC1, 0xDD, 0x4E);
    /**
     * Null means "not set"; only non-null insets are pushed in onCreateView.
     */
    private RectF regionOfInterestRelativeInsets = null;

    private int counterBorderColor = Color.RED;
    private float counterBorderThickness = -1;

    private int barcodeBorderColor = Color.BLUE;
    private float barcodeBorderThickness = -1;

    /**
     * A single relay is kept for the fragment's lifetime and reused across attach and view
     * creation.
     */
    private ListenerRelay listenerRelay = new ListenerRelay();

    /**
     * Null when the activity does not implement MeterReadingListener.
     */
    private MeterReadingViewListener meterReadingViewListener;
    /**
     * Null when the activity does not implement BarcodeReadingListener.
     */
    private BarcodeReadingViewListener barcodeReadingViewListener;

    /**
     * The argument must not be null; a Java switch on a null enum throws NullPointerException. The
     * default branch cannot be reached with the two current constants; it logs and falls back to
     * NONE.
     */
    private MeterReadingView.CaptureAnimation toLegacyCaptureAnimation(MeterReadingFragment.CaptureAnimation a)
    {
        switch (a)
        {
            case NONE:
                return MeterReadingView.CaptureAnimation.NONE;
            case FLASH:
                return MeterReadingView.CaptureAnimation.FLASH;
            default:
                Log.e(LOG_TAG, "Unknown capture animation '" + a.name() + "'!");
                return MeterReadingView.CaptureAnimation.NONE;
        }
    }

    /**
     * The argument must not be null; a Java switch on a null enum throws NullPointerException.
     * Unknown values are logged and mapped to NONE.
     */
    private MeterReadingFragment.CaptureAnimation toCaptureAnimation(MeterReadingView.CaptureAnimation a)
    {
        switch (a)
        {
            case NONE:
                return MeterReadingFragment.CaptureAnimation.NONE;
            case FLASH:
                return MeterReadingFragment.CaptureAnimation.FLASH;
            default:
                Log.e(LOG_TAG, "Unknown capture animation '" + a.name() + "'!");
                return MeterReadingFragment.CaptureAnimation.NONE;
        }
    }

    /**
     * Indicates whether the current CPU architecture is supported by this library.
     * @return {@code true} if the current CPU architecture is supported, {@code false} otherwise.
     */
    public static boolean isArchitectureSupported()
    {
        // Evaluated once when the class is initialized; later calls return the same value.
        return ARCHITECTURE_SUPPORTED;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // View state is saved only when a view exists, so the key may be absent from the bundle.
        if (meterReadingView != null)
            outState.putParcelable(STATE_METER_READING_VIEW, meterReadingView.onSaveInstanceState());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On a first start the bundle is null, and it may lack the key when no view existed at
        // save time; both cases are skipped.
        if (meterReadingView != null && savedInstanceState != null && savedInstanceState.containsKey(STATE_METER_READING_VIEW))
        {
            Parcelable parcelable = savedInstanceState.getParcelable(STATE_METER_READING_VIEW);
            meterReadingView.onRestoreInstanceState(parcelable);
        }
    }

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        DebugLog.debug(LOG_TAG, "onCreateView()");

        // Create the frame view.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        // The frame fills its parent, and the view inside it fills the frame.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Create the MeterReadingView.
        if  (meterReadingView == null)
            meterReadingView = new MeterReadingView(getActivity());

        // Cached settings are pushed into the view every time the fragment creates its view, so
        // values set before creation take effect here. Fields with INVALID, a negative value or
        // null as "not set" are skipped below, and the view keeps its own default for them.
        meterReadingView.setIntegerDigits(integerDigits);
        meterReadingView.setFractionDigits(fractionDigits);
        meterReadingView.setNumberOfCounters(numberOfCounters);
        meterReadingView.setMeterAppearance(meterAppearance);
        meterReadingView.setZoom(zoom);
        if (timeout >= 0) meterReadingView.setTimeout(timeout);
        if (timeoutAfterLastDetection >= 0) meterReadingView.setTimeoutAfterLastDetection(timeoutAfterLastDetection);
        if (timeoutUnreadableCounter >= 0) meterReadingView.setTimeoutUnreadableCounter(timeoutUnreadableCounter);

        meterReadingView.setBarcodeFormats(barcodeFormats);
        if (regionOfInterestInsets != null) meterReadingView.setRegionOfInterestInsets(regionOfInterestInsets);
        // When both absolute and relative insets are set, the relative insets are applied second.
        if (regionOfInterestRelativeInsets != null) meterReadingView.setRegionOfInterestRelativeInsets(regionOfInterestRelativeInsets);

        meterReadingView.setShowRegionOfInterest(showRegionOfInterest);
        meterReadingView.setDebugOverlayVisible(debugOverlayVisible);
        meterReadingView.setResultsOverlayVisible(resultsOverlayVisible);
        if (autoFocusPause >= 0) meterReadingView.setAutoFocusPause(autoFocusPause);
        if (barcodeCaptureAnimation != null) meterReadingView.setBarcodeCaptureAnimation(barcodeCaptureAnimation);
        if (meterReadingCaptureAnimation != null) meterReadingView.setMeterReadingCaptureAnimation(meterReadingCaptureAnimation);

        meterReadingView.setRegionOfInterestBorderColor(regionOfInterestBorderColor);
        if (regionOfInterestBorderThickness >= 0) meterReadingView.setRegionOfInterestBorderThickness(regionOfInterestBorderThickness);
        meterReadingView.setRegionOfDisinterestFillColor(regionOfDisinterestFillColor);

        meterReadingView.setCounterBorderColor(counterBorderColor);
        if (counterBorderThickness >= 0) meterReadingView.setCounterBorderThickness(counterBorderThickness);

        meterReadingView.setBarcodeBorderColor(barcodeBorderColor);
        if (barcodeBorderThickness >= 0) meterReadingView.setBarcodeBorderThickness(barcodeBorderThickness);

        // These listener fields are computed in onAttach, which runs before onCreateView in the
        // fragment lifecycle, so the view gets the relay or null as decided there.
        meterReadingView.setBarcodeReadingViewListener(barcodeReadingViewListener);
        meterReadingView.setMeterReadingViewListener(meterReadingViewListener);
        meterReadingView.setCameraViewListener(listenerRelay);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (meterReadingView.getParent() instanceof ViewGroup)
            ((ViewGroup) meterReadingView.getParent()).removeView(meterReadingView);
        frameLayout.addView(meterReadingView, params);

        return frameLayout;
    }

    /**
     * @see Fragment#onActivityCreated(Bundle)
     */
    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        DebugLog.debug(LOG_TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        // No null check: onCreateView runs before onActivityCreated and always assigns
        // meterReadingView.
        meterReadingView.enableView();
    }
    
    /**
     * @see Fragment#onResume()
     */
    @Override
    public void onResume() 
    {
        DebugLog.debug(LOG_TAG, "onResume: Enabling MeterReadingView");
        super.onResume();
        // The view is enabled only after the superclass has resumed.
        if (meterReadingView != null)
            meterReadingView.enableView();
    }

    /**
     * @see Fragment#onPause()
     */
    @Override
    public void onPause() 
    {
        DebugLog.debug(LOG_TAG, "onPause: Disabling MeterReadingView");
        // The view is disabled before the superclass pauses, so the camera is released first.
        if (meterReadingView != null)
            meterReadingView.disableView();
        super.onPause();
    };
    
    /**
     * @see Fragment#onDestroy()
     */
    @Override
    public void onDestroy() 
    {
        DebugLog.debug(LOG_TAG, "onDestroy()");
        // onDestroy and onDetach both disable the view, so disableView is called more than once
        // over the lifecycle.
        if (meterReadingView != null)
            meterReadingView.disableView();
        super.onDestroy();
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setIntegerDigits(int)}.
     * @param integerDigits
     */
    public void setIntegerDigits(int integerDigits)
    {
        this.integerDigits = integerDigits;
        if (meterReadingView != null)
            meterReadingView.setIntegerDigits(integerDigits);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#getIntegerDigits()}.
     * @return the number of integer digits.
     */
    public int getIntegerDigits()
    {
        if (meterReadingView != null) integerDigits = meterReadingView.getIntegerDigits();
        return integerDigits;
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setFractionDigits(int)}.
     * @param fractionDigits
     */
    public void setFractionDigits(int fractionDigits)
    {
        this.fractionDigits = fractionDigits;
        if (meterReadingView != null)
            meterReadingView.setFractionDigits(fractionDigits);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#getFractionDigits()}.
     * @return the number of fraction digits.
     */
    public int getFractionDigits()
    {
        if (meterReadingView != null) fractionDigits = meterReadingView.getFractionDigits();
        return fractionDigits;
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setNumberOfCounters(int)}.
     * @param numberOfCounters
     */
    public void setNumberOfCounters(int numberOfCounters)
    {
        this.numberOfCounters = numberOfCounters;
        if (meterReadingView != null)
            meterReadingView.setNumberOfCounters(numberOfCounters);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#getNumberOfCounters()}.
     * @return the number of counters.
     */
    public int getNumberOfCounters()
    {
        if (meterReadingView != null) numberOfCounters = meterReadingView.getNumberOfCounters();
        return numberOfCounters;
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setMeterAppearance(MeterAppearance)}.
     * @param meterAppearance
     */
    public void setMeterAppearance(MeterAppearance meterAppearance)
    {
        this.meterAppearance = meterAppearance;
        if (meterReadingView != null)
            meterReadingView.setMeterAppearance(meterAppearance);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#getMeterAppearance()}.
     * @return the meter appearance.
     */
    public MeterAppearance getMeterAppearance()
    {
        if (meterReadingView != null) meterAppearance = meterReadingView.getMeterAppearance();
        return meterAppearance;
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setTimeout(double)}.
     * @param timeout
     */
    public void setTimeout(double timeout)
    {
        this.timeout = timeout;
        if (meterReadingView != null)
            meterReadingView.setTimeout(timeout);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#getTimeout()}.
     * @return the timeout.
     */
    public double getTimeout()
    {
        if (meterReadingView != null) timeout = meterReadingView.getTimeout();
        return timeout;
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setTimeoutUnreadableCounter(double)}.
     * @param timeoutUnreadableCounter
     */
    public void setTimeoutUnreadableCounter(double timeoutUnreadableCounter)
    {
        this.timeoutUnreadableCounter = timeoutUnreadableCounter;
        if (meterReadingView != null)
            meterReadingView.setTimeoutUnreadableCounter(timeoutUnreadableCounter);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#getTimeoutUnreadableCounter()}.
     * @return the timeout for unreadable counters.
     */
    public double getTimeoutUnreadableCounter()
    {
        if (meterReadingView != null) timeoutUnreadableCounter = meterReadingView.getTimeoutUnreadableCounter();
        return timeoutUnreadableCounter;
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setTimeoutAfterLastDetection(double)}.
     * @param timeoutAfterLastDetection
     */
    public void setTimeoutAfterLastDetection(double timeoutAfterLastDetection)
    {
        this.timeoutAfterLastDetection = timeoutAfterLastDetection;
        if (meterReadingView != null)
            meterReadingView.setTimeoutAfterLastDetection(timeoutAfterLastDetection);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#getTimeoutAfterLastDetection()}.
     * @return the timeout after the last detection.
     */
    public double getTimeoutAfterLastDetection()
    {
        if (meterReadingView != null) timeoutAfterLastDetection = meterReadingView.getTimeoutAfterLastDetection();
        return timeoutAfterLastDetection;
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setZoom(double)}.
     * @param zoom
     */
    public void setZoom(double zoom)
    {
        this.zoom = zoom;
        if (meterReadingView != null)
            meterReadingView.setZoom(zoom);
    }

    /**
     * Equivalent to {@link MeterReadingView#getZoom()}.
     * @return the zoom factor.
     */
    public double getZoom()
    {
        if (meterReadingView != null) zoom = meterReadingView.getZoom();
        return zoom;
    }

    /**
     * Equivalent to {@link MeterReadingView#setBarcodeFormats(ArrayList)}.
     * @param barcodeFormats
     */
    public void setBarcodeFormats(ArrayList<BarcodeFormat> barcodeFormats)
    {
        // The list is stored by reference, so later changes the caller makes to it affect the
        // cached value.
        this.barcodeFormats = barcodeFormats;
        if (meterReadingView != null)
            meterReadingView.setBarcodeFormats(barcodeFormats);
    }

    /**
     *  Equivalent to {@link MeterReadingView#getAvailableBarcodeFormats()}.
     */
    public ArrayList<BarcodeFormat> getAvailableBarcodeFormats()
    {
        // Without a view a new empty list is returned on each call.
        return (meterReadingView != null ? meterReadingView.getAvailableBarcodeFormats() : new ArrayList<BarcodeFormat>());
    }

    /**
     * @return the list of barcode formats.
     */
    public ArrayList<BarcodeFormat> getBarcodeFormats()
    {
        // Once a view exists, each getter overwrites its cached field with the view's value.
        // Before that, it returns the last value set or the field default.
        if (meterReadingView != null) barcodeFormats = meterReadingView.getBarcodeFormats();
        return barcodeFormats;
    }

    /**
     * Equivalent to {@link MeterReadingView#setRegionOfInterestInsets(Rect)}.
     * @param roi
     */
    public boolean setRegionOfInterestInsets(Rect roi)
    {
        this.regionOfInterestInsets = roi;
        if (meterReadingView != null)
            return meterReadingView.setRegionOfInterestInsets(roi);
        // Without a view this returns false, but the insets are still cached and applied in
        // onCreateView.
        return false;
    }

    /**
     * Equivalent to {@link MeterReadingView#getRegionOfInterestInsets()}.
     * @see #setRegionOfInterestInsets(Rect)
     */
    public final Rect getRegionOfInterestInsets()
    {
        if (meterReadingView != null) regionOfInterestInsets = meterReadingView.getRegionOfInterestInsets();
        return regionOfInterestInsets;
    }

    /**
     * Retrieves the graphical region of interest.
     * @return the graphical region of interest.
     */
    public final Rect getRegionOfInterest()
    {
        if (meterReadingView != null) return meterReadingView.getRegionOfInterest();
        // Without a view there is no graphical region, so null is returned.
        return null;
    }

    /**
     * Equivalent to {@link MeterReadingView#setShowRegionOfInterest(boolean)}.
     * @param showRegionOfInterest
     */
    public void setShowRegionOfInterest(boolean showRegionOfInterest)
    {
        this.showRegionOfInterest = showRegionOfInterest;
        if (meterReadingView != null)
            meterReadingView.setShowRegionOfInterest(showRegionOfInterest);
    }

    /**
     * Equivalent to {@link MeterReadingView#getShowRegionOfInterest()}.
     * @return {@code true} if the region of interest is shown, {@code false} otherwise.
     */
    public boolean getShowRegionOfInterest()
    {
        if (meterReadingView != null) showRegionOfInterest = meterReadingView.getShowRegionOfInterest();
        return showRegionOfInterest;
    }

    /**
     * Equivalent to {@link MeterReadingView#setRegionOfInterestBorderColor(int)}.
     * @param color
     */
    public void setRegionOfInterestBorderColor(int color)
    {
        regionOfInterestBorderColor = color;
        if (meterReadingView != null)
            meterReadingView.setRegionOfInterestBorderColor(color);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setRegionOfInterestBorderColor(int)}.
     * @deprecated Use {@link #setRegionOfInterestBorderColor(int)} instead.
     * @param color
     */
    @Deprecated
    public void setRegionOfInterestColor(int color)
    {
        // Delegates, so the cache and the view are updated the same way as with the new name.
        setRegionOfInterestBorderColor(color);
    }

    /**
     * @see #setRegionOfInterestBorderColor(int)
     * @return the border color of the region of interest.
     */
    public int getRegionOfInterestBorderColor()
    {
        if (meterReadingView != null) regionOfInterestBorderColor = meterReadingView.getRegionOfInterestBorderColor();
        return regionOfInterestBorderColor;
    }

    /**
     * Equivalent to {@link MeterReadingView#setRegionOfInterestBorderThickness(float)}.
     * @param thickness
     */
    public void setRegionOfInterestBorderThickness(float thickness)
    {
        regionOfInterestBorderThickness = thickness;
        if (meterReadingView != null)
            meterReadingView.setRegionOfInterestBorderThickness(thickness);
    }

    /**
     * @see #setRegionOfInterestBorderThickness(float)
     * @return the border thickness of the region of interest.
     */
    public float getRegionOfInterestBorderThickness()
    {
        if (meterReadingView != null) regionOfInterestBorderThickness = meterReadingView.getRegionOfInterestBorderThickness();
        return regionOfInterestBorderThickness;
    }

    /**
     * Equivalent to {@link MeterReadingView#setRegionOfDisinterestFillColor(int)}.
     * @param color
     */
    public void setRegionOfDisinterestFillColor(int color)
    {
        regionOfDisinterestFillColor = color;
        if (meterReadingView != null)
            meterReadingView.setRegionOfDisinterestFillColor(color);
    }

    /**
     * Equivalent to {@link MeterReadingView#getRegionOfDisinterestFillColor()}.
     * @return the fill color of the area outside of the region of interest.
     */
    public int getRegionOfDisinterestFillColor()
    {
        if (meterReadingView != null) regionOfDisinterestFillColor = meterReadingView.getRegionOfDisinterestFillColor();
        return regionOfDisinterestFillColor;
    }

    /**
     * Equivalent to {@link MeterReadingView#setRegionOfInterestRelativeInsets(RectF)}.
     * @param insets
     */
    public boolean setRegionOfInterestRelativeInsets(RectF insets)
    {
        this.regionOfInterestRelativeInsets = insets;
        if (meterReadingView != null)
            return meterReadingView.setRegionOfInterestRelativeInsets(insets);
        // Without a view this returns false, but the insets are still cached and applied in
        // onCreateView.
        return false;
    }

    /**
     * Equivalent to {@link MeterReadingView#setCounterBorderColor(int)}.
     * @param color
     */
    public void setCounterBorderColor(int color)
    {
        counterBorderColor = color;
        if (meterReadingView != null)
            meterReadingView.setCounterBorderColor(color);
    }

    /**
     * Equivalent to {@link MeterReadingView#getCounterBorderColor()}.
     * @return the color of the counter border.
     */
    public int getCounterBorderColor()
    {
        if (meterReadingView != null) counterBorderColor = meterReadingView.getCounterBorderColor();
        return counterBorderColor;
    }

    /**
     * Equivalent to {@link MeterReadingView#setCounterBorderThickness(float)}.
     * @param thickness
     */
    public void setCounterBorderThickness(float thickness)
    {
        counterBorderThickness = thickness;
        if (meterReadingView != null)
            meterReadingView.setCounterBorderThickness(thickness);
    }

    /**
     * Equivalent to {@link MeterReadingView#getCounterBorderThickness()}.
     * @return the thickness of the counter border.
     */
    public float getCounterBorderThickness()
    {
        if (meterReadingView != null) counterBorderThickness = meterReadingView.getCounterBorderThickness();
        return counterBorderThickness;
    }

    /**
     * Equivalent to {@link MeterReadingView#setBarcodeBorderColor(int)}.
     * @param color
     */
    public void setBarcodeBorderColor(int color)
    {
        barcodeBorderColor = color;
        if (meterReadingView != null)
            meterReadingView.setBarcodeBorderColor(color);
    }

    /**
     * Equivalent to {@link MeterReadingView#getBarcodeBorderColor()}.
     * @return the color of the barcode border.
     */
    public int getBarcodeBorderColor()
    {
        if (meterReadingView != null) barcodeBorderColor = meterReadingView.getBarcodeBorderColor();
        return barcodeBorderColor;
    }

    /**
     * Equivalent to {@link MeterReadingView#setBarcodeBorderThickness(float)}.
     * @param thickness
     */
    public void setBarcodeBorderThickness(float thickness)
    {
        barcodeBorderThickness = thickness;
        if (meterReadingView != null)
            meterReadingView.setBarcodeBorderThickness(thickness);
    }

    /**
     * Equivalent to {@link MeterReadingView#getBarcodeBorderThickness()}.
     * @return the thickness of the barcode border.
     */
    public float getBarcodeBorderThickness()
    {
        if (meterReadingView != null) barcodeBorderThickness = meterReadingView.getBarcodeBorderThickness();
            return barcodeBorderThickness;
    }

    /**
     * Equivalent to {@link MeterReadingView#setBarcodeCaptureAnimation(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)}.
     * @param animation
     */
    public void setBarcodeCaptureAnimation(MeterReadingView.CaptureAnimation animation)
    {
        barcodeCaptureAnimation = animation;
        if (meterReadingView != null)
            meterReadingView.setBarcodeCaptureAnimation(animation);
    }

    /**
     * Equivalent to {@link MeterReadingView#setBarcodeCaptureAnimation(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)}.
     * @deprecated Use {@link #setBarcodeCaptureAnimation(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)} instead.
     * @param animation
     */
    @Deprecated
    public void setBarcodeCaptureAnimation(CaptureAnimation animation)
    {
        // The legacy value is converted before it is stored, so the field always holds the
        // MeterReadingView enum type.
        barcodeCaptureAnimation = toLegacyCaptureAnimation(animation);
        if (meterReadingView != null)
            meterReadingView.setBarcodeCaptureAnimation(barcodeCaptureAnimation);
    }

    /**
     * Equivalent to {@link MeterReadingView#getBarcodeCaptureAnimation()}.
     * @return the current capture animation for barcodes.
     */
    public MeterReadingView.CaptureAnimation getBarcodeViewCaptureAnimation()
    {
        if (meterReadingView != null) barcodeCaptureAnimation = meterReadingView.getBarcodeCaptureAnimation();
        return barcodeCaptureAnimation;
    }

    /**
     * Equivalent to {@link MeterReadingView#getBarcodeCaptureAnimation()}.
     * @deprecated Use {@link #getBarcodeViewCaptureAnimation} instead.
     * @return the current capture animation for barcodes.
     */
    @Deprecated
    public MeterReadingFragment.CaptureAnimation getBarcodeCaptureAnimation()
    {
        if (meterReadingView != null) barcodeCaptureAnimation = meterReadingView.getBarcodeCaptureAnimation();
        // The cached field is converted back to the legacy enum only on the way out.
        return toCaptureAnimation(barcodeCaptureAnimation);
    }

    /**
     * Equivalent to {@link MeterReadingView#setMeterReadingCaptureAnimation(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)}.
     * @param animation
     */
    public void setMeterReadingCaptureAnimation(MeterReadingView.CaptureAnimation animation)
    {
        meterReadingCaptureAnimation = animation;
        if (meterReadingView != null)
            meterReadingView.setMeterReadingCaptureAnimation(animation);
    }

    /**
     * Equivalent to {@link MeterReadingView#setMeterReadingCaptureAnimation(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)}.
     * @deprecated Use {@link #setMeterReadingCaptureAnimation(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)} instead.
     * @param animation
     */
    @Deprecated
    public void setMeterReadingCaptureAnimation(CaptureAnimation animation)
    {
        meterReadingCaptureAnimation = toLegacyCaptureAnimation(animation);
        if (meterReadingView != null)
            meterReadingView.setMeterReadingCaptureAnimation(meterReadingCaptureAnimation);
    }

    /**
     * Equivalent to {@link MeterReadingView#getMeterReadingCaptureAnimation()}.
     * @return the current capture animation for meter reading.
     */
    public MeterReadingView.CaptureAnimation getMeterReadingViewCaptureAnimation()
    {
        if (meterReadingView != null) meterReadingCaptureAnimation = meterReadingView.getMeterReadingCaptureAnimation();
        return meterReadingCaptureAnimation;
    }

    /**
     * Equivalent to {@link MeterReadingView#getMeterReadingCaptureAnimation()}.
     * @deprecated Use {@link #getMeterReadingViewCaptureAnimation} instead.
     * @return the current capture animation for meter reading.
     */
    @Deprecated
    public MeterReadingFragment.CaptureAnimation getMeterReadingCaptureAnimation()
    {
        if (meterReadingView != null) meterReadingCaptureAnimation = meterReadingView.getMeterReadingCaptureAnimation();
        return toCaptureAnimation(meterReadingCaptureAnimation);
    }

    /**
     * Equivalent to {@link MeterReadingView#animateCapture(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)}.
     * @param animation
     */
    public void animateCapture(MeterReadingView.CaptureAnimation animation)
    {
        if (meterReadingView != null)
            meterReadingView.animateCapture(animation);
    }

    /**
     * Equivalent to {@link MeterReadingView#animateCapture(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)}.
     * @deprecated Use {@link #animateCapture(com.lorlebex.meterreading.MeterReadingView.CaptureAnimation)} instead.
     * @param animation
     */
    @Deprecated
    public void animateCapture(CaptureAnimation animation)
    {
        if (meterReadingView != null)
            meterReadingView.animateCapture(toLegacyCaptureAnimation(animation));
    }

    /**
     * @see Fragment#onAttach(Activity)
     */
    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);

        // Attaching to an activity that does not implement CameraListener fails with a
        // ClassCastException, as the class documentation requires.
        if(!(activity instanceof CameraListener))
            throw new ClassCastException(activity.toString() + " must implement CameraListener!");

        // Set the camera listener.
        listenerRelay.setCameraListener((CameraListener) activity);
        // The view can already exist here when the fragment is attached again, because
        // meterReadingView outlives each onCreateView.
        if (meterReadingView != null)
            meterReadingView.setCameraViewListener(listenerRelay);

        // If the activity implements MeterReadingListener, relay meter reading results to it.
        if(activity instanceof MeterReadingListener)
        {
            listenerRelay.setMeterReadingListener((MeterReadingListener) activity);
            // The relay becomes the view listener only when the activity can take the results;
            // otherwise null is stored and handed to the view. The relay's own listener reference
            // is not cleared in that case.
            meterReadingViewListener = listenerRelay;
        }
        else
            meterReadingViewListener = null;
        if (meterReadingView != null)
            meterReadingView.setMeterReadingViewListener(meterReadingViewListener);

        // If the activity implements BarcodeReadingListener, relay barcode results to it.
        if(activity instanceof BarcodeReadingListener)
        {
            listenerRelay.setBarcodeReadingListener((BarcodeReadingListener) activity);
            barcodeReadingViewListener = listenerRelay;
        }
        else
            barcodeReadingViewListener = null;
        if (meterReadingView != null)
            meterReadingView.setBarcodeReadingViewListener(barcodeReadingViewListener);

        // Both listeners null means the activity implements neither result interface, so no
        // results can reach it.
        if(meterReadingViewListener == null && barcodeReadingViewListener == null)
            Log.w(LOG_TAG, String.format("Your activity '%s' does neither implement MeterReadingListener nor BarcodeReadingListener. You will not be able to receive reading results!",
                    activity.toString()));
    }

    /**
     * @see Fragment#onDetach()
     */
    @Override
    public void onDetach() 
    {
        super.onDetach();
        // Disables the view again after detaching.
        if (meterReadingView != null)
            meterReadingView.disableView();
    }

    /**
     * Equivalent to {@link MeterReadingView#hasTorch()}.
     * @return true if a flash light or torch is available, false otherwise.
     */
    public boolean hasTorch()
    {
        // InternalError is unchecked; the view exists only after onCreateView, so torch access
        // before that always throws.
        if (meterReadingView == null) throw new InternalError("Cannot query torch state before onCameraViewCameraReady() is invoked.");
        return meterReadingView.hasTorch();
    }
    
    /**
     * Equivalent to {@link MeterReadingView#isTorchOn()}.
     * @return true if flash light or torch is enabled, false otherwise.
     */
    public boolean isTorchOn()
    {
        if (meterReadingView == null) throw new InternalError("Cannot query torch state before onCameraViewCameraReady() is invoked.");
        return meterReadingView.isTorchOn();
    }
    
    /**
     * Equivalent to {@link MeterReadingView#setTorchOn(boolean)}.
     * @param on
     */
    public void setTorchOn(final boolean on)
    {
        if (meterReadingView == null) throw new InternalError("Cannot set torch state before onCameraViewCameraReady() is invoked.");
        meterReadingView.setTorchOn(on);
    }
    
    /**
     * Equivalent to {@link MeterReadingView#initiateManualCapture()}.
     */
    public void initiateManualCapture()
    {
        meterReadingView.initiateManualCapture();
    }
    
    /**
     * Equivalent to {@link MeterReadingView#isResultsOverlayVisible()}.
     * @return {@code true} if the results overlay is drawn on top of the video feed, {@code false} otherwise.
     */
    public boolean isResultsOverlayVisible()
    {
        if (meterReadingView != null) this.resultsOverlayVisible = meterReadingView.isResultsOverlayVisible();
        return this.resultsOverlayVisible;
    }

    /**
     * Equivalent to {@link MeterReadingView#setResultsOverlayVisible(boolean)}.
     * @param visible {@code true} if the results overlay shall be drawn on top of the video feed, {@code false} otherwise.
     */
    public void setResultsOverlayVisible(boolean visible)
    {
        this.resultsOverlayVisible = visible;
        if (meterReadingView != null)
            meterReadingView.setResultsOverlayVisible(visible);
    }

    /**
     * Equivalent to {@link MeterReadingView#isDebugOverlayVisible()}.
     * @return {@code true}, if the debug overlay with additional internal information is enabled, {@code false} otherwise.
     */
    public boolean isDebugOverlayVisible()
    {
        if (meterReadingView != null) debugOverlayVisible = meterReadingView.isDebugOverlayVisible();
        return debugOverlayVisible;
    }

    /**
     * Equivalent to {@link MeterReadingView#setShowDebugInfos(boolean)}.
     * @param debug {@code true} if the debug overlay with additional internal information shall be displayed,
     *                         {@code false} otherwise.
     */
    public void setDebugOverlayVisible(boolean debug)
    {
        this.debugOverlayVisible = debug;
        if (meterReadingView != null)
            meterReadingView.setShowDebugInfos(debug);
    }

    /**
     * Equivalent to {@link MeterReadingView#disableAutoFocus()}.
     */
    public boolean disableAutoFocus()
    {
        // Returns false without a view, so false can mean either "no view" or "the view refused".
        return meterReadingView != null && meterReadingView.disableAutoFocus();
    }
    
    /**
     * Equivalent to {@link MeterReadingView#enableAutoFocus()}.
     */
    public boolean enableAutoFocus()
    {
        // Returns false without a view, so false can mean either "no view" or "the view refused".
        return meterReadingView != null && meterReadingView.enableAutoFocus();
    }

    /**
     * @see Fragment#onConfigurationChanged(Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        // The orientation field starts at 0, which equals Configuration.ORIENTATION_UNDEFINED, so
        // the first call with a defined orientation always counts as a change and restarts the
        // view.
        if (configuration.orientation != orientation)
        {
            // The orientation has changed. Reset the camera view.
            orientation = configuration.orientation;

            // The view is disabled before any restart, so it stays disabled when the focus
            // condition below fails.
            meterReadingView.disableView();
            // Activity.isInMultiWindowMode() exists only from API level 24, so the SDK check must
            // stay first; the short-circuit means below 24 the view is always re-enabled. From 24
            // on, the view stays disabled unless the context is an Activity that is either not in
            // multi-window mode or has window focus.
            if (Build.VERSION.SDK_INT < 24 ||
                (getContext() != null && getContext() instanceof Activity &&
                 (!((Activity)getContext()).isInMultiWindowMode() ||
                  ((Activity)getContext()).hasWindowFocus())))
            {   // In multi-window mode, only restart the camera if the activity has window focus.
                meterReadingView.enableView();
            }
        }
        // The superclass is called only after the view has been disabled and possibly re-enabled.
        super.onConfigurationChanged(configuration);
    }

    /**
     * One relay serves as camera, meter and barcode listener of the view. It forwards each
     * callback with the fragment rather than the view as the source, and only when the matching
     * activity listener has been set.
     */
    private class ListenerRelay implements BarcodeReadingViewListener, CameraViewListener, MeterReadingViewListener
    {
        private CameraListener cameraListener;
        private MeterReadingListener meterReadingListener;
        private BarcodeReadingListener barcodeReadingListener;

        void setCameraListener(CameraListener listener)
        {
            cameraListener = listener;
        }

        void setMeterReadingListener(MeterReadingListener listener)
        {
            meterReadingListener = listener;
        }

        void setBarcodeReadingListener(BarcodeReadingListener listener)
        {
            barcodeReadingListener = listener;
        }

        @Override
        public void onCameraViewCameraReady(MeterReadingView view)
        {
            // Only the camera listener set in onAttach is notified.
            if (cameraListener != null) cameraListener.onCameraReady(MeterReadingFragment.this);
        }

        /**
         * Camera errors are not forwarded to the activity.
         */
        @Override
        public void onCameraViewCameraError(MeterReadingView view)
        {

        }

        @Override
        public void onCameraViewLayoutChanged(MeterReadingView view, boolean changed, int left, int top, int right, int bottom)
        {
            if (cameraListener != null) cameraListener.onLayoutChanged(MeterReadingFragment.this, changed, left, top, right, bottom);
        }

        @Override
        public void onScanBarcodes(MeterReadingView view, List<BarcodeReadingResult> results, Bitmap image, Metadata metadata)
        {
            if (barcodeReadingListener != null) barcodeReadingListener.onScanBarcodes(MeterReadingFragment.this, results, image, metadata);
        }

        @Override
        public void onScanReadings(MeterReadingView view, List<MeterReadingResult> readings, Bitmap image, Metadata metadata)
        {
            if (meterReadingListener != null) meterReadingListener.onScanReadings(MeterReadingFragment.this, readings, image, metadata);
        }

        @Override
        public void onFirstDetection(MeterReadingView view)
        {
            if (meterReadingListener != null) meterReadingListener.onFirstDetection(MeterReadingFragment.this);
        }
    }
}
