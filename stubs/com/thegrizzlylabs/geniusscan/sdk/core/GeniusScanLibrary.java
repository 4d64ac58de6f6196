// Stand-in for the scanning SDK's library entry points (the SDK is not served): images are turned
// with javax.imageio.
package com.thegrizzlylabs.geniusscan.sdk.core;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class GeniusScanLibrary {
    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }

    /** Turns the image clockwise by the angle and writes it in the format of the output's extension. */
    public static void rotateImage(String inputPath, String outputPath, RotationAngle angle) throws IOException {
        BufferedImage in = ImageIO.read(new File(inputPath));
        if (in == null)
            throw new IOException("Not an image: " + inputPath);
        int quarters = angle.ordinal();
        boolean swap = quarters % 2 == 1;
        int w = in.getWidth(), h = in.getHeight();
        BufferedImage out = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_RGB);
        AffineTransform turn = new AffineTransform();
        turn.translate(out.getWidth() / 2.0, out.getHeight() / 2.0);
        turn.quadrantRotate(quarters);
        turn.translate(-w / 2.0, -h / 2.0);
        Graphics2D g = out.createGraphics();
        g.drawImage(in, turn, null);
        g.dispose();
        String format = outputPath.substring(outputPath.lastIndexOf('.') + 1);
        if (!ImageIO.write(out, format, new File(outputPath)))
            throw new IOException("No writer for " + format);
    }
}
