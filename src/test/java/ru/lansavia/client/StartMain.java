/*
 * Starts a SiteRule, launches MainActivity under Robolectric, waits for the car list to load, then
 * saves the screen as target/screen.png and prints the toolbar title and count text.
 */
package ru.lansavia.client;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): the site stand-in, MainActivity on a phone, a picture of the screen. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
    @Test
    public void start() throws Exception {
        SiteRule site = new SiteRule();
        site.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each time so
            // posted work runs; it stops once loading is false and cars is set, and otherwise goes
            // on anyway.
            for (int i = 0; i < 200 && (activity.carsView.loading || activity.carsView.cars == null); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream output = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
            System.out.println(activity.toolbar.getTitle());
            System.out.println(activity.carsView.countText.getText());
            System.out.println("Screen: target/screen.png");
        } finally {
            // In finally so the site stops even if launch or drawing throws.
            site.stop();
        }
    }
}
