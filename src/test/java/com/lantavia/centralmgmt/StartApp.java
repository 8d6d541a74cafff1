/*
 * Starts CloudStandIn from the seed file, builds MainActivity through Robolectric's full setup,
 * then walks the decor view to print its visible texts and renders it into a PNG. The cloud is
 * stopped in the finally block, so it is shut down even when setup, drawing or writing throws.
 */
package com.lantavia.centralmgmt;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavia.centralmgmt.main.MainActivity;

import cloud.CloudStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): starts the app as Android does, from the
 * manifest's Application and launcher activity, with the cloud stand-in running; prints the texts on
 * the screen and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Same port and seed file that TestApp.startCloud uses.
        CloudStandIn cloud = CloudStandIn.start(18642, new File("stubs/cloud/cloud_seed.json"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the work queued during setup, so the first page is in place before any text is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, which comes from the screen
            // qualifiers in @Config; createBitmap throws if either size is zero.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // Creates the folder so the stream can open on a fresh tree; the result is false when
            // the folder already exists, and that is ignored.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to target/start-screen.png");
        } finally {
            cloud.stop();
        }
    }

    /**
     * Depth-first walk in child order: an invisible or gone view cuts off its whole subtree, and
     * empty TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
