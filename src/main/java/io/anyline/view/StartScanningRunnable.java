package io.anyline.view;

/**
 * Runnable for starting the scanning again.
 */
class StartScanningRunnable implements Runnable {

    /** Reference to the parent class instance. */
    final DocumentScanViewUI scanView;

    StartScanningRunnable(final DocumentScanViewUI scanViewInstance){
        this.scanView = scanViewInstance;
    }

    /**
     * Call the `startScanning` method from the parent class.
     */
    @Override
    public void run(){
        // Wraps startScanning so it can be passed wherever a Runnable is expected.
        this.scanView.startScanning();
    }
}
