// Stand-in for the scanning SDK's camera manager (the SDK is not served): only its callback.
package com.thegrizzlylabs.geniusscan.sdk.camera;

import android.hardware.Camera;

import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

public class CameraManager {

    public interface Callback {
        void onCameraFailure(CameraManager cameraManager);

        void onShutterTriggered(CameraManager cameraManager);

        void onCameraReady(CameraManager cameraManager, Camera camera);

        void onPictureTaken(CameraManager cameraManager, int angle, ScanContainer scanContainer);
    }
}
