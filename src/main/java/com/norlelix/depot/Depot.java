package com.norlelix.depot;

import android.net.Uri;

import java.io.File;

/**
 * A depot, passed between screens as JSON: the folder that holds its documents.
 */
public class Depot {
    private String folder;

    public Uri getPdf(String name) {
        File pdf = new File(folder, name + ".pdf");
        return pdf.exists() ? Uri.fromFile(pdf) : null;
    }
}
