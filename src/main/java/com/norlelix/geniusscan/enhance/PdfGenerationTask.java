/*
 * Builds a PDF from a prepared PDFDocument on a background thread and reports the generator's
 * result to a listener on the UI thread. Page images reach the generator untouched through a
 * pass-through processor.
 */
package com.norlelix.geniusscan.enhance;

import android.os.AsyncTask;

import com.thegrizzlylabs.geniusscan.sdk.core.GeniusScanLibrary;
import com.thegrizzlylabs.geniusscan.sdk.core.Logger;
import com.thegrizzlylabs.geniusscan.sdk.pdf.PDFDocument;
import com.thegrizzlylabs.geniusscan.sdk.pdf.PDFGenerator;
import com.thegrizzlylabs.geniusscan.sdk.pdf.PDFGeneratorConfiguration;
import com.thegrizzlylabs.geniusscan.sdk.pdf.PDFGeneratorError;
import com.thegrizzlylabs.geniusscan.sdk.pdf.PDFImageProcessor;

import java.io.File;

public class PdfGenerationTask extends AsyncTask<Void,Void,PDFGeneratorError> {
    private static final String TAG = PdfGenerationTask.class.getSimpleName();
    private OnPdfGeneratedListener listener;
    private PDFDocument document;
    private String outputFilePath;

    /**
     * The listener must be non-null, since onPostExecute calls it without a check.
     */
    public PdfGenerationTask(PDFDocument document, String outputFilePath, OnPdfGeneratedListener listener) {
        this.outputFilePath = outputFilePath;
        this.document = document;
        this.listener = listener;
    }

    @Override
    protected PDFGeneratorError doInBackground(Void... params) {
        Logger logger = GeniusScanLibrary.getLogger();
        // The pass-through processor keeps each page image exactly as stored instead of reworking
        // it before embedding.
        PDFImageProcessor imageProcessor = new PDFNoopImageProcessor();

        PDFGeneratorConfiguration configuration = new PDFGeneratorConfiguration(null, false);
        PDFGenerator pdfGenerator = PDFGenerator.createWithDocument(document, configuration, imageProcessor, logger);
        // The outcome of writing to outputFilePath travels as the returned error value, not as an
        // exception, and is handed on to onPostExecute.
        return pdfGenerator.generatePDF(outputFilePath);
    }

    @Override
    protected void onPostExecute(PDFGeneratorError pdfGeneratorError) {
        super.onPostExecute(pdfGeneratorError);
        // Runs on the UI thread; the File the listener returns is not used here.
        listener.onPdfGenerated(pdfGeneratorError);
    }

    public interface OnPdfGeneratedListener {
        File onPdfGenerated(PDFGeneratorError error);
    }

    /**
     * Returns the given path unchanged, so the generator reads the original image file.
     */
    private class PDFNoopImageProcessor extends PDFImageProcessor {
        @Override
        public String process(String imageFilePath) {
            return imageFilePath;
        }
    }
}
