package com.norlelix.geniusscan.enhance;

import android.app.Activity;
import android.os.Bundle;

/**
 * Image processing of a scanned page; ScanActivity closes it when a new capture starts.
 */
public class ImageProcessingActivity extends Activity {
    static ImageProcessingActivity imageProcessingActivity;

    public static ImageProcessingActivity getInstance() {
        return imageProcessingActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageProcessingActivity = this;
    }
}
