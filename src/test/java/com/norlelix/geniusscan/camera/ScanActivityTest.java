/*
 * Runs ScanActivity under Robolectric with the stub camera. Each test writes a 40 by 20 image to
 * serve as the picture, sets the capture angle, presses capture and waits for
 * BorderDetectionActivity to start. The helper checks that the page list is forwarded. The tests
 * check the extras of each module type, the picture's file name and orientation, and that a
 * running ImageProcessingActivity gets finished.
 */
package com.norlelix.geniusscan.camera;

import static com.norlelix.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.activity.afge.R;
import com.norlelix.geniusscan.enhance.ImageProcessingActivity;
import com.norlelix.geniusscan.model.Page;
import com.norlelix.geniusscan.processing.BorderDetectionActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private static Intent scan(Intent extras, int angle) throws Exception {
        File picture = File.createTempFile("camera", ".png");
        // A blank image 40 wide and 20 high, so a quarter turn shows up as swapped sides.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The stub ScanFragment copies this file into the page's image and reports this angle with
        // the picture.
        System.setProperty("geniusscan.camera.image", picture.getPath());
        System.setProperty("geniusscan.camera.angle", String.valueOf(angle));
        extras.setClass(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putStringArrayListExtra("lpage", new ArrayList<>(Arrays.asList("p1", "p2")));
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, extras).setup().get();
        activity.findViewById(R.id.captureButton).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BorderDetectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("p1", "p2"), next.getStringArrayListExtra("lpage"));
        return next;
    }

    private static String imagePath(Intent next) {
        Page page = next.getParcelableExtra("page");
        // The stub resolves the page's image under the app's files folder.
        return page.getOriginalImage().getAbsolutePath(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ndfPictureIsTurnedUprightAndNamedAfterTheExpense() throws Exception {
        Intent next = scan(new Intent().putExtra("Module_Type", "NDF").putExtra("ndf_id", "7")
                .putExtra("f_id", "3").putExtra("cat_id", "5"), 90);

        String path = imagePath(next);
        // For an NDF scan the file name is expected to start with ndf_id and then f_id, here 7 and
        // 3.
        assertTrue(path.endsWith("/7_3_21.jpg"));
        assertEquals("NDF", next.getStringExtra("Module_Type"));
        assertEquals("7", next.getStringExtra("ndf_id"));
        assertEquals("5", next.getStringExtra("cat_id"));
        assertEquals("3", next.getStringExtra("f_id"));
        BufferedImage image = ImageIO.read(new File(path));
        // Taken at 90 degrees, the 40 by 20 picture is expected to be turned to 20 wide and 40
        // high.
        assertEquals(20, image.getWidth());
        assertEquals(40, image.getHeight());
    }

    @Test
    public void depotForwardsItsDepotAndClosesImageProcessing() throws Exception {
        // Built first so that its static instance is set; the capture is then expected to finish
        // it.
        ImageProcessingActivity processing = Robolectric.buildActivity(ImageProcessingActivity.class).setup().get();
        Intent next = scan(new Intent().putExtra("Module_Type", "Depot").putExtra("Depot", "{\"folder\":\"/d\"}"), 0);

        assertTrue(processing.isFinishing());
        assertEquals("{\"folder\":\"/d\"}", next.getStringExtra("Depot"));
        assertFalse(next.hasExtra("ndf_id"));
        // At angle 0 the width stays 40, so the picture is not turned.
        assertEquals(40, ImageIO.read(new File(imagePath(next))).getWidth());
    }
}
