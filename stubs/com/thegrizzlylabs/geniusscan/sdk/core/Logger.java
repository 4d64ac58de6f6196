// Stand-in for the scanning SDK's logger (the SDK is not served): writes to the Android log.
package com.thegrizzlylabs.geniusscan.sdk.core;

import android.util.Log;

public class Logger {
    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
