// Stand-in for the scanning SDK's PDF image processor (the SDK is not served): gives the path of
// the image to put in the PDF for a page image.
package com.thegrizzlylabs.geniusscan.sdk.pdf;

public abstract class PDFImageProcessor {
    public abstract String process(String imageFilePath);
}
