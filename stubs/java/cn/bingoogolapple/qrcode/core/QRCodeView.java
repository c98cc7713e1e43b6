/* Stand-in for BGA-QRCode's scanner view (not served by a registry). The camera is a device: its
 * preview frames come from outside through onPreviewFrame, as a camera hands them over (the
 * luminance plane first, as in NV21). While the camera is open each frame's brightness is reported;
 * while spotting, the frame is decoded and a code found is reported once, spotting stopping until
 * startSpot. Only the members the app calls, plus onPreviewFrame. */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    /** Frames darker than this mean luminance (0-255) count as a dark environment. */
    private static final int DARK_THRESHOLD = 60;
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    /** Closes the preview and hides the scan box. */
    public void stopCamera() {
        cameraOpen = false;
        spotting = false;
        scanBoxView.setVisibility(View.GONE);
    }

    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** One camera frame: data holds width x height luminance bytes first (NV21's Y plane). */
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (!cameraOpen || delegate == null) return;
        long sum = 0;
        for (int i = 0; i < width * height; i++) sum += data[i] & 0xff;
        delegate.onCameraAmbientBrightnessChanged(sum / (width * height) < DARK_THRESHOLD);
        if (!spotting) return;
        String result = processData(data, width, height);
        if (result != null) {
            spotting = false;
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in the frame, or null. */
    protected abstract String processData(byte[] data, int width, int height);
}
