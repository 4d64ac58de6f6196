// Stand-in for the scanning SDK's PDF document (the SDK is not served): the page images, in order.
package com.thegrizzlylabs.geniusscan.sdk.pdf;

import java.util.ArrayList;
import java.util.List;

public class PDFDocument {
    final List<String> imagePaths;

    public PDFDocument(List<String> imagePaths) {
        this.imagePaths = new ArrayList<String>(imagePaths);
    }
}
