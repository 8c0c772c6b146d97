package com.valvalio.easybuy;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valvalio.easybuy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Starts the backend replacement, launches the app as Android does,
 * agrees to the privacy dialog, runs until the main screen shows, prints it and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "同意");
            MainActivity main = host.runUntil(MainActivity.class, 60);
            assertNotNull("main screen reached", main);
            host.run(5, () -> false);
            View root = main.getWindow().getDecorView();
            System.out.println("resumed: " + host.current.getClass().getName());
            System.out.println("texts: " + AppHost.shownTexts(root));
            Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 320), Math.max(root.getHeight(), 470), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("screen: target/screen.png");
        } finally {
            host.stop();
        }
    }
}
