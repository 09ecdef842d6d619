/*
 * Launches whatever activity the package manager's launch intent names, resolving the class by
 * name at run time rather than fixing it in code. Before launch it mounts external storage. After
 * launch it marks the window visible through Screen.onScreen, then alternates 100 ms of looper
 * time with 100 ms of real sleep forty times. That gives answers from network threads about four
 * seconds to reach the main thread. The laid-out decor view is then drawn into a bitmap the size
 * of the screen, and printTexts walks the view tree.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import support.Screen;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: Robolectric, as the host, launches the launcher activity with the
 * Application that the manifest names, lets it load, writes target/screen.png and prints the texts
 * that the screen shows. ./run.sh start runs it; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Code that checks for mounted external storage finds it available, as on a device with
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Screen.onScreen(activity);
        // Forty rounds give about four seconds on both the looper clock and the wall clock.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from layout; a decor view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + launcher.getName() + ", screenshot in target/screen.png; the screen shows:");
        printTexts(screen);
    }

    /**
     * Depth-first walk that prints each non-empty text in tree order; a view that is not VISIBLE
     * is skipped with its whole subtree, so hidden text is never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
