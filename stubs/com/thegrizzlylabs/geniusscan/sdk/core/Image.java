// Stand-in for the scanning SDK's image reference (the SDK is not served): a file under the app's
// files folder.
package com.thegrizzlylabs.geniusscan.sdk.core;

import android.content.Context;

import java.io.File;

public class Image {
    private final String fileName;

    public Image(String fileName) {
        this.fileName = fileName;
    }

    public String getAbsolutePath(Context context) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }
}
