// Stand-in for the scanning SDK's rotation angle (the SDK is not served): clockwise quarter turns.
package com.thegrizzlylabs.geniusscan.sdk.core;

public enum RotationAngle {
    ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270;

    public static RotationAngle fromDegrees(int degrees) {
        return values()[Math.floorMod(Math.round(degrees / 90f), 4)];
    }
}
