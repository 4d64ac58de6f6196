// Stand-in for the scanning SDK's PDF generator (the SDK is not served): writes each page image,
// passed through the processor, as one page of a PDF with Apache PDFBox.
package com.thegrizzlylabs.geniusscan.sdk.pdf;

import com.thegrizzlylabs.geniusscan.sdk.core.Logger;

import java.io.File;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class PDFGenerator {
    private final PDFDocument document;
    private final PDFImageProcessor imageProcessor;
    private final Logger logger;

    private PDFGenerator(PDFDocument document, PDFImageProcessor imageProcessor, Logger logger) {
        this.document = document;
        this.imageProcessor = imageProcessor;
        this.logger = logger;
    }

    /**
     * The configuration, and with it any password it names, is ignored in this stub, so every PDF
     * is written the same way.
     */
    public static PDFGenerator createWithDocument(PDFDocument document, PDFGeneratorConfiguration configuration,
                                                  PDFImageProcessor imageProcessor, Logger logger) {
        return new PDFGenerator(document, imageProcessor, logger);
    }

    public PDFGeneratorError generatePDF(String outputFilePath) {
        try (PDDocument pdf = new PDDocument()) {
            for (String imagePath : document.imagePaths) {
                PDImageXObject image = PDImageXObject.createFromFileByContent(
                        new File(imageProcessor.process(imagePath)), pdf);
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.drawImage(image, 0, 0);
                }
            }
            pdf.save(outputFilePath);
            return PDFGeneratorError.SUCCESS;
        } catch (IOException | IllegalArgumentException e) {
            logger.error("PDFGenerator", e.toString());
            return PDFGeneratorError.FAILURE;
        }
    }
}
