package com.landevex.mathfun;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity under Robolectric, its host here. Once the loading dialog is gone it
 * saves what the screen shows, the main menu, as target/main-menu.png.
 * Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the latest dialog is watched; if none was shown, the loop below is skipped.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Sleeping lets the work off the main thread progress, and idling the looper runs what it
        // posts back, including the dismissal. There is no upper limit here.
        while (loading != null && loading.isShowing()) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
