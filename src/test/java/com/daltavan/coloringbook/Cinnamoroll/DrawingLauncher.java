package com.daltavan.coloringbook.Cinnamoroll;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.daltavan.coloringbook.Cinnamoroll.Activities.DrawingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start of the app, not a test: Robolectric is the host that launches DrawingActivity with
 * EXTRA_DRAWING_PATH set to the asset path in -Dpage (the shipped page by default), and the screen
 * as it shows is written to target/screen.png. Run it with: mvn test -Dtest=DrawingLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingLauncher {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                .putExtra(DrawingActivity.EXTRA_DRAWING_PATH, System.getProperty("page", "pages/page1.png"));
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        // setup has measured and laid out the window, so the decor view already has its full size
        // here.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, which under Maven is the module directory, where
        // target already exists.
        File file = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, and the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
