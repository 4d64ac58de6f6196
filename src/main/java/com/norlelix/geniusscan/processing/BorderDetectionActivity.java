package com.norlelix.geniusscan.processing;

import android.app.Activity;

/**
 * Border detection on a scanned page, opened by ScanActivity.
 */
public class BorderDetectionActivity extends Activity {
}
