/*
 * Runs PdfGenerationTask on lists of image paths and reads back the result passed to its callback.
 * generate starts the task, lets the main looper run until the callback has stored a result, then
 * returns that result. The tests check that two images give a two-page PDF and that a missing
 * image file gives FAILURE.
 */
package com.norlelix.geniusscan.enhance;

import static com.norlelix.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;

import com.thegrizzlylabs.geniusscan.sdk.pdf.PDFDocument;
import com.thegrizzlylabs.geniusscan.sdk.pdf.PDFGeneratorError;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfGenerationTaskTest {

    private static PDFGeneratorError generate(PDFDocument document, File pdf) throws Exception {
        AtomicReference<PDFGeneratorError> result = new AtomicReference<>();
        new PdfGenerationTask(document, pdf.getPath(), error -> {
            result.set(error);
            // The callback must return a File, so the test hands back the output file.
            return pdf;
        }).execute();
        // If no result arrives within the looper helper's limit, this returns null and the
        // assertion fails.
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    private static String image(String format) throws Exception {
        File file = File.createTempFile("page", "." + format);
        // A blank image 30 wide and 40 high in the given format, so both JPEG and PNG inputs are
        // covered.
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), format, file);
        return file.getPath();
    }

    @Test
    public void writesOnePdfPagePerImage() throws Exception {
        File pdf = File.createTempFile("document", ".pdf");
        assertEquals(PDFGeneratorError.SUCCESS, generate(new PDFDocument(Arrays.asList(image("jpg"), image("png"))), pdf));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(2, document.getNumberOfPages());
        }
    }

    @Test
    public void aMissingImageIsAFailure() throws Exception {
        File pdf = File.createTempFile("document", ".pdf");
        assertEquals(PDFGeneratorError.FAILURE, generate(new PDFDocument(Arrays.asList("/missing/page.jpg")), pdf));
    }
}
