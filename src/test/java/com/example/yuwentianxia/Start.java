/*
 * Builds MainActivity through setup under Robolectric with native rendering, then pumps the main
 * looper for a while so save can draw the laid-out views into image files. A dialog is captured
 * only if one was shown by the end of that wait.
 */
package com.example.yuwentianxia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.yuwentianxia.ui.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The host's part of the start (mvn test skips it): MainActivity's screen goes to target/main.png, a dialog to target/dialog.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sleeping between idles lets background work, such as network replies, post back to the
        // main looper before the snapshot; 30 × 100 ms gives about 3 s.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        save(activity.getWindow().getDecorView(), "main");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), "dialog");
        }
    }

    private static void save(View view, String name) throws Exception {
        // Needs a laid-out view, since a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + name + ".png"));
    }
}
