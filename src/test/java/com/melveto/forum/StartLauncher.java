/*
 * Drives the app under Robolectric from its launch screen to the next one. It builds StartActivity
 * and idles the main looper one second at a time until that activity has started another, then
 * builds the started activity from the same Intent. After letting it settle, it walks the window's
 * views printing their texts, lays the decor view out at 720 by 1280 and draws it into a PNG.
 */
package com.melveto.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app in its host, Robolectric, from the launcher
 * StartActivity through to the activity it opens, prints the texts on that screen and writes a
 * screenshot to target/start.png. Not part of the test suite; run it with
 * mvn -B test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // At most 20 one-second idles run, so a launch screen that waits up to about 20 seconds is
        // still caught; past that the run fails.
        for (int i = 0; i < 20 && next == null; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            next = Shadows.shadowOf(start).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("StartActivity opened nothing");
        }
        // The target class is resolved by name from the Intent's component, so whichever activity
        // was started is built with the same Intent and its extras.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(cls, next).setup().get();
        // Three more seconds of looper time let posted work run before the screen is read.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        View root = main.getWindow().getDecorView();
        System.out.println("== " + cls.getSimpleName());
        printTexts(root);
        int w = 720, h = 1280;
        // The explicit measure and layout give the decor view a fixed 720 by 1280 frame to draw
        // into the bitmap of that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with its whole subtree, so the texts of
        // hidden children are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
