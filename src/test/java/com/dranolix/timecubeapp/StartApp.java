/*
 * Follows the app from its launcher activity for as long as new screens keep appearing, logging
 * each one. The loop advances the main looper in 100 ms steps and after each step takes the next
 * Intent the application started. Intents without a component are only logged; any other is built
 * into the next activity. After 8 s of wall time with no new screen, the last screen's view tree
 * is drawn into a bitmap and written out as a PNG.
 */
package com.dranolix.timecubeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.io.FileOutputStream;
import java.time.Duration;

import cloudstub.CloudServer;

/**
 * The app's start under Robolectric as its host (README: `mvn -B test -Dtest=StartApp`): starts the stand-in
 * server, creates the launcher SplashActivity, runs the main looper, opens each screen the app starts, prints
 * it (activity and visible texts) and saves the last one as target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudServer server = TestSupport.startServer();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity current = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // Each new screen moves this deadline 8 s ahead: a screen started 5 s into the wait
            // pushes the end to 13 s after the start.
            long quietUntil = System.currentTimeMillis() + 8000;
            while (System.currentTimeMillis() < quietUntil) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The short real sleep gives background threads, such as the server's, time to
                // post their answers to the looper.
                Thread.sleep(20);
                // Reads starts from the application's shadow rather than the current activity's,
                // so a start from any context is seen. Each call takes one Intent off the queue.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    continue;
                }
                // An Intent with no component names no class that could be built here.
                if (next.getComponent() == null) {
                    System.out.println("[start] outside the app: " + next);
                    continue;
                }
                // The screen being left is printed before the next one replaces it.
                print(current);
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                quietUntil = System.currentTimeMillis() + 8000;
            }
            print(current);
            View root = current.getWindow().getDecorView();
            // NATIVE graphics mode, set on the class, makes draw produce real pixels from the
            // decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target directory must exist
            // there.
            try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] last screen saved as target/last-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[start] " + activity.getClass().getName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false for a hidden view and for one inside a hidden ancestor, so hidden
        // subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; each other text is appended after " | " in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
