// Stand-in for the scanning SDK's camera fragment (the SDK is not served; the camera is a device).
// Its view stands for the preview. A picture is the image file named by the system property
// "geniusscan.camera.image", taken at the angle "geniusscan.camera.angle" (degrees, default 0).
package com.thegrizzlylabs.geniusscan.sdk.camera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ScanFragment extends Fragment {
    private final CameraManager cameraManager = new CameraManager();
    private CameraManager.Callback callback;
    private View preview;
    private int overlayColor;

    public interface CameraCallbackProvider {
        CameraManager.Callback getCameraManagerCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preview = new View(getActivity());
        preview.setBackgroundColor(overlayColor);
        return preview;
    }

    public void setOverlayColorResource(int colorResource) {
        overlayColor = getResources().getColor(colorResource);
        if (preview != null)
            preview.setBackgroundColor(overlayColor);
    }

    public void setRealTimeDetectionEnabled(boolean enabled) {
        // The stand-in's preview shows no detected borders.
    }

    public void initializeCamera() {
        callback = ((CameraCallbackProvider) getActivity()).getCameraManagerCallback();
        callback.onCameraReady(cameraManager, null);
    }

    public void takePicture(ScanContainer scanContainer) {
        String picture = System.getProperty("geniusscan.camera.image");
        File source = picture == null ? null : new File(picture);
        if (source == null || !source.isFile()) {
            callback.onCameraFailure(cameraManager);
            return;
        }
        callback.onShutterTriggered(cameraManager);
        File target = new File(scanContainer.getOriginalImage().getAbsolutePath(getActivity()));
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            callback.onCameraFailure(cameraManager);
            return;
        }
        int angle = Integer.parseInt(System.getProperty("geniusscan.camera.angle", "0"));
        callback.onPictureTaken(cameraManager, angle, scanContainer);
    }
}
