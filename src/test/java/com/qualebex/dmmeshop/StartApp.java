/*
 * Drives the app from launch and asserts nothing. Robolectric's paused main looper is advanced
 * past the splash delay, and the activity the splash asked for is then started from its intent.
 * That activity's window is rendered into a bitmap and saved as PNG, and the screen's class, texts
 * and file path are printed.
 */
package com.qualebex.dmmeshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.qualebex.dmmeshop.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches SplashScreen in Robolectric against the stand-in DMS server, lets the
 * splash delay pass and shows the screen that follows: its activity, its texts and a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("DMS server (stand-in): " + SERVER.url());
        Activity splash = Robolectric.setupActivity(SplashScreen.class);
        // The main looper is paused, so the splash's delayed start runs only when looper time
        // passes. If the splash waited longer than three seconds, next would be null and the build
        // below would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target class is loaded by name, so whichever screen the splash picks is built with
        // the same intent and taken through setup to resumed.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs work the new screen posted while starting, so the drawing shows it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // A zero width or height from layout would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or the stream throws FileNotFoundException.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts(screen));
        System.out.println("Screenshot: " + png);
    }
}
