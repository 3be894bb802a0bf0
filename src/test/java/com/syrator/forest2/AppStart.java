/*
 * Starts the backend, launches whichever activity the manifest marks as launcher through
 * Robolectric's full setup, and idles the main looper for three seconds so answers can arrive. It
 * then prints the visible texts of the window and renders it to target/screen.png. The backend is
 * stopped in finally, even when launch or drawing fails.
 */
package com.syrator.forest2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (README): runs the app in its host, Robolectric, against the backend
 * stand-in. Launches the manifest's launcher activity, lets the answers arrive, prints the texts
 * on screen and writes target/screen.png. Not a test: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // The condition only checks the clock: waitUntil keeps idling the main looper for the
            // full 3000 ms whether or not answers came, well inside its own 15 s limit.
            final long end = System.currentTimeMillis() + 3000;
            AppTestSupport.waitUntil("the answers", () -> System.currentTimeMillis() > end);

            View decor = activity.getWindow().getDecorView();
            System.out.println("=== " + launcher.getName());
            for (String text : AppTestSupport.texts(decor)) {
                System.out.println(text);
            }
            // At least 1×1, since createBitmap rejects a zero width or height, as a window not yet
            // laid out would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== wrote target/screen.png");
        } finally {
            backend.stop();
        }
    }
}
