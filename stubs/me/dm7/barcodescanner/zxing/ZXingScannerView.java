// Stand-in for the barcode scanner view (me.dm7.barcodescanner.zxing): camera preview decoded with zxing core, written from this app's callers.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫码视图：相机预览的每一帧用 zxing 解码，解出后在主线程交给 ResultHandler 一次，
 * 直到 resumeCameraPreview 再继续扫描。
 */
@SuppressWarnings("deprecation")
public class ZXingScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "ZXingScannerView";

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final SurfaceView surfaceView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private boolean surfaceReady;
    private boolean paused;
    private ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * This stub opens the camera synchronously on the calling thread and draws no viewfinder
     * overlay. The library's view opens the camera on a background thread and frames the preview
     * with a viewfinder.
     */
    public void startCamera() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Log.w(TAG, "no camera to scan with");
            return;
        }
        paused = false;
        camera.setPreviewCallback(this);
        startPreview();
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 继续扫描，下一次结果交给 resultHandler。 */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        paused = false;
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.w(TAG, "camera preview failed", e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (paused || resultHandler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole preview frame is decoded as it arrives, unrotated, where the library
            // decodes only the framed area inside its viewfinder.
            final Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Here the preview keeps running and later frames are only ignored while paused. The
            // library stops the camera preview before handing over a result, and
            // resumeCameraPreview restarts it.
            paused = true;
            final ResultHandler handler = resultHandler;
            mainHandler.post(() -> handler.handleResult(result));
        } catch (ReaderException e) {
            // 这一帧没有码
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
