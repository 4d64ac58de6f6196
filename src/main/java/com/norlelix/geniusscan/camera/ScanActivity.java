/*
 * Drives a full-screen camera capture. On creation it reads the module type and its context
 * extras, closes any running ImageProcessingActivity, and prepares a Page for the shot. The
 * capture button asks the ScanFragment to shoot into that page. The camera callback then hands the
 * result to RotateTask, which rotates the original image file in place off the UI thread. When
 * that finishes, it starts BorderDetectionActivity with the page and the same module extras.
 */
package com.norlelix.geniusscan.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.activity.afge.R;
import com.norlelix.geniusscan.enhance.ImageProcessingActivity;
import com.norlelix.geniusscan.model.Page;
import com.norlelix.geniusscan.processing.BorderDetectionActivity;
import com.thegrizzlylabs.geniusscan.sdk.camera.CameraManager;
import com.thegrizzlylabs.geniusscan.sdk.camera.ScanFragment;
import com.thegrizzlylabs.geniusscan.sdk.core.GeniusScanLibrary;
import com.thegrizzlylabs.geniusscan.sdk.core.RotationAngle;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.util.ArrayList;
import java.util.List;

public class ScanActivity extends FragmentActivity implements ScanFragment.CameraCallbackProvider {

    private static final String TAG = ScanActivity.class.getSimpleName();
    private String moduleType;
    /**
     * Context values copied from the launching intent and forwarded unchanged to
     * BorderDetectionActivity; which of them are forwarded depends on moduleType.
     */
    private String depot,alerte,ndfId,ndfFId,ndfCatId;
    List<String> lpage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("depot","inside scan activity");
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.scanning_activity);
        // Publishes this instance through the static getInstance accessor so other screens can
        // reach it.
        scanActivity=this;
        if(null != ImageProcessingActivity.getInstance() ) {
            ImageProcessingActivity.getInstance().finish();
        }
        // Assumes the launching intent carries extras and a non-null Module_Type, since both
        // equals and the later switch dereference it.
        Bundle extras = getIntent().getExtras();
        moduleType = extras.getString("Module_Type");
        depot = extras.getString("Depot");
        alerte = extras.getString("Alerte");
        ndfId = extras.getString("ndf_id");
        ndfCatId = extras.getString("cat_id");
        ndfFId = extras.getString("f_id");
        lpage = extras.getStringArrayList("lpage");
        Button captureButton = (Button) findViewById(R.id.captureButton);
        // The listener reads scanFragment only when clicked, so assigning the field a few lines
        // later is enough as long as no click arrives before onCreate returns.
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("depot","fragment scan "+ scanFragment);
                scanFragment.takePicture(page);
            }
        });
        scanFragment = (ScanFragment) getSupportFragmentManager().findFragmentById(R.id.scan_fragment);

        scanFragment.setOverlayColorResource(R.color.sand);
        scanFragment.setRealTimeDetectionEnabled(true);
        // For NDF the page name joins the ids, the page count and a literal suffix by string
        // concatenation: ndfId 7, f_id 3 and two entries in lpage give 7_3_21. Other modules use
        // an unnamed Page.
        if (moduleType.equals("NDF")) {
            page = new Page(ndfId + "_" + ndfFId + "_" + lpage.size() + "1");
        } else {
            page = new Page();
        }
    }
    private ScanFragment scanFragment;
    private Page page;
    /**
     * Holds the most recently created instance; it is set in onCreate and not cleared anywhere
     * here.
     */
    static ScanActivity scanActivity;
    public static ScanActivity getInstance() {
        return scanActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the camera is set up again whenever the
        // activity returns to the foreground.
        scanFragment.initializeCamera();
    }

    @Override
    public CameraManager.Callback getCameraManagerCallback() {
        // Only picture completion is acted on; failure, shutter and ready events are ignored.
        return new CameraManager.Callback() {
            @Override
            public void onCameraFailure(CameraManager cameraManager) {}

            @Override
            public void onShutterTriggered(CameraManager cameraManager) {}

            @Override
            public void onCameraReady(CameraManager cameraManager, Camera camera) {}

            @Override
            public void onPictureTaken(CameraManager cameraManager, int angle, ScanContainer scanContainer) {
                // The capture angle in degrees is turned into a RotationAngle so the background
                // task can correct orientation before border detection.
                new RotateTask(scanContainer, RotationAngle.fromDegrees(angle)).execute();
            }
        };
    }

    /**
     * Rotates one captured image under a progress dialog, then moves on to border detection; a new
     * task is created and executed for each picture.
     */
    class RotateTask extends AsyncTask<Void, Void, Void> {
        private ScanContainer scanContainer;
        private RotationAngle rotationAngle;
        private ProgressDialog progressDialog;

        public RotateTask(ScanContainer scanContainer, RotationAngle rotationAngle) {
            this.rotationAngle = rotationAngle;
            this.scanContainer = scanContainer;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work starts and dismissed in
            // onPostExecute, so it covers the whole rotation.
            progressDialog = ProgressDialog.show(ScanActivity.this, getString(R.string.Loading),getString(R.string.Loading));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Input and output paths are the same, so the original image file is overwritten by
            // its rotated version. A zero angle skips the call and leaves the file untouched.
            String absolutePath = scanContainer.getOriginalImage().getAbsolutePath(ScanActivity.this);
            if (rotationAngle != RotationAngle.ROTATION_0) {
                try {
                    GeniusScanLibrary.rotateImage(absolutePath, absolutePath, rotationAngle);
                } catch (Exception e) {
                    // A failed rotation is rethrown unchecked, so onPostExecute does not run and
                    // neither the dismissal nor the navigation happens.
                    throw new RuntimeException(e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            Intent intent = new Intent(ScanActivity.this, BorderDetectionActivity.class);
            // The container is sent as a Page extra, which requires its runtime type to be Page.
            intent.putExtra("page", (Page) scanContainer);
            intent.putExtra("Module_Type", moduleType);
            intent.putStringArrayListExtra("lpage",(ArrayList<String>) lpage);
            // Only the extras of the matching module are added; any other module type sends just
            // the page, the module type and lpage.
            switch (moduleType) {
                case "Depot":
                    intent.putExtra("Depot", depot);
                    break;
                case "Alerte":
                    intent.putExtra("Alerte", alerte);
                    break;
                case "NDF":
                    intent.putExtra("ndf_id", ndfId);
                    intent.putExtra("cat_id", ndfCatId);
                    intent.putExtra("f_id", ndfFId);
                    break;
            }
            startActivity(intent);
        }
    }

}
