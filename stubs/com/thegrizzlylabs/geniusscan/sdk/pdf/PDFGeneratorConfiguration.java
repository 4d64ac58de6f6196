// Stand-in for the scanning SDK's PDF settings (the SDK is not served). The stand-in's generator
// writes every PDF the same way: no password, one page per image at the image's size.
package com.thegrizzlylabs.geniusscan.sdk.pdf;

public class PDFGeneratorConfiguration {

    public PDFGeneratorConfiguration(String password, boolean compressed) {
    }
}
