// Stand-in for the scanning SDK's scan container (the SDK is not served): what a picture is taken
// into.
package com.thegrizzlylabs.geniusscan.sdk.core;

public abstract class ScanContainer {
    private final Image originalImage;

    protected ScanContainer(Image originalImage) {
        this.originalImage = originalImage;
    }

    public Image getOriginalImage() {
        return originalImage;
    }
}
