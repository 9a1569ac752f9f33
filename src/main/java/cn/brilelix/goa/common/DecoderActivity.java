/*
 * Runs a QR scanner on the camera preview. The camera opens once the preview surface exists (in
 * surfaceCreated, or in onResume if the surface survived a pause) and is released in onPause and
 * surfaceDestroyed. Each preview frame goes to onPreviewFrame, which tries ZXing's QR reader and
 * writes any decoded text into the result view. A missing camera permission is requested, and a
 * grant recreates the activity so the camera is opened again.
 */
package cn.brilelix.goa.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.CloudOALog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The QR scanner: decodes the camera's preview frames and shows the text of the first code found.
 */
public class DecoderActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final QRCodeReader mReader = new QRCodeReader();
    private Camera mCamera;
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);
        setTitle(R.string.qr_code);
        mResult = (TextView) findViewById(R.id.result);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
        // The request is asynchronous, so the surface may try to open the camera before any
        // answer; onRequestPermissionsResult recreates the activity so it can try again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because CAMERA is the only permission requested; a
        // denial leaves the screen without a camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() takes the first back-facing camera and returns null if there is none.
            // That null, like any failure to open or start the preview, ends up in the catch and
            // is logged.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            // Preview callbacks arrive on the thread that opened the camera, here the main thread,
            // so onPreviewFrame can update mResult directly.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            CloudOALog.e("camera", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
        // After a pause the surface can stay valid without surfaceCreated firing again, so the
        // camera is reopened here; the mCamera == null test stops it from being opened twice.
        if (mCamera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame for a released
            // camera. Nulling mCamera makes a second call do nothing, since onPause and
            // surfaceDestroyed may both run.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * A preview frame in the camera's default NV21 format: its first width*height bytes are the
     * luminance that the reader needs.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Example: a 640x480 preview gives a source that crops nothing, covering all 640x480
        // luminance pixels from the origin without mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Each decoded frame overwrites the text, so the view holds the latest code read.
            mResult.setText(result.getText());
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next one
        } catch (Exception e) {
            // Other decode failures, such as checksum or format errors, are logged, and the next
            // frame is tried.
            CloudOALog.e("decode", e);
        }
    }
}
