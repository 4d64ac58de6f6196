// Stand-in for the scanning SDK's PDF generator result (the SDK is not served).
package com.thegrizzlylabs.geniusscan.sdk.pdf;

public enum PDFGeneratorError {
    SUCCESS, FAILURE
}
